/*
 * HTTP response model whose clList holds the returned phrases and starts empty.
 */
package com.gym.member.detail.expression

import com.gym.util.HttpResponse

class CommonExpressionJsonResult : HttpResponse() {
  var clList = arrayListOf<CommonExpression>()
}
