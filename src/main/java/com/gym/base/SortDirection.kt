/*
 * Sort order enum, where each constant carries a code: ASC 1, DESC 2.
 */
package com.gym.base

enum class SortDirection(var direction: Int) {
    //顺序
    ASC(1),
    //逆序
    DESC(2);
}
