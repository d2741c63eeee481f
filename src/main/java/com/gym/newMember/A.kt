/*
 * Declares an empty class A in the newMember package, with no members.
 */
package com.gym.newMember

class A
