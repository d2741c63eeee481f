/*
 * Holds the two text lines shown for one merged period.
 */
package com.gym.member

class CardTypeAdapterItem {

    var item0Text: String? = null
    var item1Text: String? = null
}
