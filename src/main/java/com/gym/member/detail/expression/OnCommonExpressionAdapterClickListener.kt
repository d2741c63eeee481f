/*
 * Row callbacks for edit and delete taps; overriding is optional, and the defaults do nothing.
 */
package com.gym.member.detail.expression

open class OnCommonExpressionAdapterClickListener {
    open fun onEdit(position: Int, expression: CommonExpression) {

    }

    open fun onDel(position: Int, expression: CommonExpression) {

    }
}
