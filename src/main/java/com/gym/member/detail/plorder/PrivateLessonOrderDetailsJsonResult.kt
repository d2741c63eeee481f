/*
 * Response for one private-lesson order, with its operation records and bargain entries, both
 * lists defaulting to empty.
 */
package com.gym.member.detail.plorder

import com.gym.util.HttpResponse

import java.util.ArrayList

class PrivateLessonOrderDetailsJsonResult  : HttpResponse(){
	var order: PlOrderDetailsOrder? = null
	var details: ArrayList<PlOrderOperateDetails> = ArrayList()//操作记录
	var bargainMoney:ArrayList<PlOrderDetailBargain> = ArrayList()// 议价
}
