/*
 * Fills the payment summary block of a course order detail screen from one order record and its
 * deposit records. The view inflates its layout when constructed, then setParams reads the order's
 * lesson counts, prices, status, order type, payment method and transfer flag. It writes them into
 * child text views and shows or hides views case by case. Branches without an else leave those
 * views as they were, so a second call can keep text from an earlier order. The first deposit
 * record, when there is one, is shown in its own block apart from the received amount.
 */
package com.gym.member.detail.plorder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.init.CourseList
import com.gym.util.CommonUtil
import kotlinx.android.synthetic.main.pl_order_detail_payment_view.view.*

/**
 * 购课订单详情底部的已支付(实收:....)的布局类
 *
 */
class PlOrderDetailPaymentView : BaseKotlinRelativeLayout{
    // Both constructors route through init(), so either way of building the view ends in the same
    // setup.
    constructor(context: Context?) : super(context) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)  {
        init()
    }


    // Inflates the layout with this view as parent, so the synthetic child references used in
    // setParams resolve against it; setParams relies on this having run.
    override fun initViews() {
        View.inflate(context, R.layout.pl_order_detail_payment_view, this)
    }

    /**
     * PlOrderDetailsOrder 订单
     * PlOrderOperateDetails 操作记录
     * PlOrderDetailBargain 定金记录 (取第一个)
     */
    fun setParams(order: PlOrderDetailsOrder?,details: List<PlOrderOperateDetails>,bargainMoney: ArrayList<PlOrderDetailBargain>) {

        // A null order returns without touching any view, so whatever the layout or an earlier
        // call set stays on screen.
        order?.let { data->

            val pl_id = data.pl_id // 课程ID
            val status = data.status // 订单状态，0：全部，1：课程进行中，2：课程已完成
            val lesson_count = data.lesson_count // 总节数
            val used_count = data.used_count // 已耗资源数
            val give_count = data.give_count // 赠送数
            val pay_amount = data.pay_amount // 实收金额
            val card_payamount = data.card_payamount // 储值卡支付金额
            // Remaining lessons use only the total and the used count. For example, 10 total and 3
            // used give 7. If 12 were used, the result would be -2, which the next step floors to
            // 0.
            var remaining = lesson_count-used_count
            if (remaining < 0){
                remaining = 0
            }
            val order_type = data.order_type // 课程类型 1.新开课 2.续课 3.退款
            val payment = data.payment // 支付方式, 0. 现金 1.刷卡 2.转账 3.微信 4.支付宝 5.储值卡 6.组合支付 7.收钱吧支付

            val amount = data.amount // 总价
            val price = data.price // 售价
            val original_price = data.original_price // 原价

            // 整个支付布局
            lessonNameTextView.text = CourseList.getCourseNameMapping().get(pl_id, "")
            lessonInfoTextView.text = "共 $lesson_count 节，赠送 $give_count 节，剩余 $remaining 节"
            lessonTotalPriceTextView.text = "¥${CommonUtil.trimLastZero(amount.toString())}"
            lessonSinglePriceTextView.text = "¥${CommonUtil.trimLastZero(original_price.toString())}"
            actualSinglePriceReceivedAmountTextView.text = "¥${CommonUtil.trimLastZero(price.toString())}"

            //课程状态
            when(status){
                // Any status other than 1 or 2, including 0, shows the unavailable label.
                1->lessonStatusTextView.text = "课程进行中"
                2->lessonStatusTextView.text = "课程已完成"
                else->lessonStatusTextView.text = "课程不可用"
            }

            //课程类型（新开课，续课，退款）
            when(order_type){
                // An order_type outside 1 to 3 matches no branch and leaves the label's previous
                // text.
                1 -> lessonPaymentStatusTextView.text = "新开课"
                2 -> lessonPaymentStatusTextView.text = "续课"
                3 -> lessonPaymentStatusTextView.text = "退款"
            }

            // 储值卡支付时显示"说明"
            tipTextView.visibility = if (5 == payment) View.VISIBLE else View.GONE

            //支付方式
            when(payment){
                // Cases 0 to 4 and 7 differ only in the label. Each shows the shared cash text
                // view with pay_amount and hides the other three views. Only case 5 uses the
                // stored-card view and card_payamount instead. A payment value outside 0 to 7
                // changes no visibility here.
                0->{
                    chuZhiKaZhiFuTextView.visibility = View.GONE
                    weiXinZhiFuTextView.visibility = View.GONE
                    zhiFuBaoZhiFuTextView.visibility = View.GONE
                    xianJinZhiFuTextView.visibility = View.VISIBLE
                    xianJinZhiFuTextView.text = "现金支付¥${CommonUtil.trimLastZero(pay_amount.toString())}"
                }
                1->{
                    chuZhiKaZhiFuTextView.visibility = View.GONE
                    weiXinZhiFuTextView.visibility = View.GONE
                    zhiFuBaoZhiFuTextView.visibility = View.GONE
                    xianJinZhiFuTextView.visibility = View.VISIBLE
                    xianJinZhiFuTextView.text = "刷卡支付¥${CommonUtil.trimLastZero(pay_amount.toString())}"
                }
                2->{
                    chuZhiKaZhiFuTextView.visibility = View.GONE
                    weiXinZhiFuTextView.visibility = View.GONE
                    zhiFuBaoZhiFuTextView.visibility = View.GONE
                    xianJinZhiFuTextView.visibility = View.VISIBLE
                    xianJinZhiFuTextView.text = "转账支付¥${CommonUtil.trimLastZero(pay_amount.toString())}"
                }
                3->{
                    chuZhiKaZhiFuTextView.visibility = View.GONE
                    weiXinZhiFuTextView.visibility = View.GONE
                    zhiFuBaoZhiFuTextView.visibility = View.GONE
                    xianJinZhiFuTextView.visibility = View.VISIBLE
                    xianJinZhiFuTextView.text = "微信支付¥${CommonUtil.trimLastZero(pay_amount.toString())}"
                }
                4->{
                    chuZhiKaZhiFuTextView.visibility = View.GONE
                    weiXinZhiFuTextView.visibility = View.GONE
                    zhiFuBaoZhiFuTextView.visibility = View.GONE
                    xianJinZhiFuTextView.visibility = View.VISIBLE
                    xianJinZhiFuTextView.text = "支付宝支付¥${CommonUtil.trimLastZero(pay_amount.toString())}"
                }
                5->{
                    chuZhiKaZhiFuTextView.visibility = View.VISIBLE
                    weiXinZhiFuTextView.visibility = View.GONE
                    zhiFuBaoZhiFuTextView.visibility = View.GONE
                    xianJinZhiFuTextView.visibility = View.GONE
                    chuZhiKaZhiFuTextView.text = "储值卡支付¥${CommonUtil.trimLastZero(card_payamount.toString())}"
                }
                6->{
                    chuZhiKaZhiFuTextView.visibility = View.GONE
                    weiXinZhiFuTextView.visibility = View.GONE
                    zhiFuBaoZhiFuTextView.visibility = View.GONE
                    xianJinZhiFuTextView.visibility = View.VISIBLE
                    xianJinZhiFuTextView.text = "组合支付¥${CommonUtil.trimLastZero(pay_amount.toString())}"
                    // The tip was set to GONE above for any payment other than 5. This re-shows it
                    // for combined payments that include a stored-card part, so it must run after
                    // that assignment.
                    if (card_payamount>0f){ tipTextView.visibility = View.VISIBLE }
                }
                7->{
                    chuZhiKaZhiFuTextView.visibility = View.GONE
                    weiXinZhiFuTextView.visibility = View.GONE
                    zhiFuBaoZhiFuTextView.visibility = View.GONE
                    xianJinZhiFuTextView.visibility = View.VISIBLE
                    xianJinZhiFuTextView.text = "收钱吧支付¥${CommonUtil.trimLastZero(pay_amount.toString())}"
                }
            }

            //实收金额
            actualReceivedAmountTextView.text = "¥${CommonUtil.trimLastZero(pay_amount.toString())}"

            //转教练、转让、退款提示
            when(data.transfer){
                // A transfer value other than 2, 4 or 5 leaves tip1 untouched rather than hiding
                // it.
                2->{
                    tip1TextView.visibility= View.VISIBLE
                    tip1TextView.text="该课程为转教练课程"
                }
                4->{
                    tip1TextView.visibility= View.VISIBLE
                    tip1TextView.text="该课程为其他会员转让课程"
                }
                5->{
                    tip1TextView.visibility= View.VISIBLE
                    tip1TextView.text="该课程已退款"
                }
            }

            // With no deposit records the method ends here, so the deposit layout and tip2 keep
            // whatever visibility they already had.
            if (bargainMoney.isEmpty()){
                return
            }else{
                bargainMoneyLayout.visibility = View.VISIBLE
                //定金不计入实收金额
                tip2TextView.visibility = View.VISIBLE
                tip2TextView.text = "定金不计入实收金额"

                // Only the first deposit record is read; any further entries in the list are
                // ignored.
                val repayment = bargainMoney[0]
                // This shadows the order's pay_amount. The deposit amount is shown on its own and
                // is not added to the received amount written above.
                val pay_amount = repayment.pay_amount

                // 第一个小布局"定金"
                actualBargainMoneyTextView.text = "¥${CommonUtil.trimLastZero(pay_amount.toString())}"

            }



        }

    }

}
