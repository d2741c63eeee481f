package com.gym.member.detail.plorder

/**
 * Plain order holder whose fields default to 0 or null, so a field absent from the response reads
 * as zero rather than failing.
 */
class PlOrderDetailsOrder{
	var order_id: Int = 0
	var pl_id: Int = 0
	var member_id: Int = 0
	var coach_id: Int = 0
	var club_id: Int = 0
	var sell_id: Int = 0
	var duration: Int = 0	//课时有效期
	var start_time: Long = 0	//转会员开始日期
	var end_time: Long = 0		//结束时间

	var lesson_count: Int = 0	//总课时
	var give_count: Int = 0
	var reserve_count: Int = 0	// "预约的课时数量",
	var used_count: Int = 0		// "已消耗课时",
	var order_type: Int = 0	//"1购课,2转教练"
	var refund_amount: Float = 0.0f 		//退款金额
	var original_price: Float = 0.0f		//课时原价
	var price: Float = 0.0f
	var amount: Float = 0.0f
	var card_payamount: Float = 0.0f
	var pay_amount: Float = 0.0f	//微会员实际支付金额
	var transfer: Int = 0	//0 未转, 1 转出(教练), 2 转入(教练),3 转出(会员), 4 转入(会员),
	var branch_id: Int = 0	//转入会员时的店id
	var payment : Int = 0	//1,微会员 2；现金 , 3:POS, 4:转账, 8:课时金 ,9:课时兑换
	var cuid: Int = 0		//操作人id
	var ctime: Long = 0	//创建时间
	var uptime: Long = 0
	/**
	 * Refunds are marked by the negative status -1, so code testing for status > 0 also drops
	 * refunded orders.
	 */
	var status: Int = 0		//0 暂停, 1 正常 3 过期 4 用完 -1退款
	var remark: String? = null
}
