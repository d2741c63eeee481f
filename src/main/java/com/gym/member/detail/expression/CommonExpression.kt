/*
 * Plain mutable holder for one saved phrase and its club and branch identifiers.
 */
package com.gym.member.detail.expression

class CommonExpression {

  var sentence: String? = null
  var mfcl_id = 0
  var club_id = 0
  var branch_id = 0
}
