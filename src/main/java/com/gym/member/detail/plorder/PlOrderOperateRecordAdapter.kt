/*
 * Fills one row of a private-lesson order's operation history from a PlOrderOperateDetails entry.
 * getConvertView finds the row's text views through ViewHolder and turns the numeric type and
 * transfer codes into Chinese labels. It also resolves the operator id to a name through
 * WorkmanHelper and formats the creation time.
 */
package com.gym.member.detail.plorder

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder
import com.gym.workman.WorkmanHelper
import com.utils.lib.ss.common.DateHelper

class PlOrderOperateRecordAdapter( context: Context, list: List<PlOrderOperateDetails> ) : IBaseAdapter<PlOrderOperateDetails>(context, list, R.layout.pl_order_operate_record_adapter){

    override fun getConvertView(convertView: View, list: List<PlOrderOperateDetails>, position: Int) {
        val operateTypeTextView = ViewHolder.getView(convertView, R.id.operateTypeTextView) as CustomFontTextView
        val inOrOutLayout = ViewHolder.getView(convertView, R.id.inOrOutLayout) as RelativeLayout
        val inOrOutTextView = ViewHolder.getView(convertView, R.id.inOrOutTextView) as CustomFontTextView
        val operateNameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.operateNameTextView) as CustomFontTextView
        val operateTimeTextView = ViewHolder.getView(convertView, R.id.operateTimeTextView) as CustomFontTextView
        val remarksTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.remarksTextView) as CustomFontTextView

        val itemData = list[position]
        /**
         * 操作类型：1 转教练，2 转会员，5 退款
         */
        val operateType = itemData.type
        val operateTime = itemData.ctime
        val remarks = itemData.description
        val operateName = itemData.cuid
        val transfer = itemData.transfer

        // Type 1 is read with transfer 1 (out) or 2 (in), and type 2 with transfer 3 (out) or 4
        // (in); types other than 1, 2 and 5 set no label here.
        when(operateType){
            1->{operateTypeTextView.text="转教练"
                inOrOutLayout.visibility = View.VISIBLE
                if (1 == transfer) {
                    inOrOutTextView.text="转出教练"
                } else if (2 == transfer) {
                    inOrOutTextView.text="转入教练"
                }
            }
            2->{operateTypeTextView.text="转会员"
                inOrOutLayout.visibility = View.VISIBLE
                if (3 == transfer) {
                    inOrOutTextView.text="转出会员"
                } else if (4 == transfer) {
                    inOrOutTextView.text="转入会员"
                }
            }
            5->{operateTypeTextView.text="退款"
                inOrOutLayout.visibility = View.GONE
            }
        }
        // Replaces the visibility chosen in the when: the direction row shows for any nonzero
        // transfer and hides for transfer 0, whatever the type, e.g. type 1 with transfer 0 ends
        // hidden.
        inOrOutLayout.visibility = if (transfer == 0) View.GONE else View.VISIBLE

        // An operator id of 0 means no operator, so "无" is shown without a lookup.
        operateNameTextView.text = if(operateName == 0) "无" else WorkmanHelper.getWorkManName(operateName)
        operateTimeTextView.text = DateHelper.timestampFormat(operateTime, "yyyy-MM-dd HH:mm")

        // Null and empty descriptions both show "无".
        remarksTextView.text = if(remarks.isNullOrEmpty()) "无" else remarks
    }

}
