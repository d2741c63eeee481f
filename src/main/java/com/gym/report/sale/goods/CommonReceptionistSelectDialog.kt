/*
 * Full-screen dialog that lists all receptionists so the user can pick one. onCreate sets the
 * content view and then calls init. The title's left button closes the dialog without a callback.
 * Tapping a row hands that Workman to onSalesmanSelectListener and closes the dialog.
 */
package com.gym.report.sale.goods

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.followup.Workman
import com.gym.listener.OnSalesmanSelectedListener
import com.gym.salesreport.coach.CommonCoachSelectAdapter
import com.gym.user.Career

//选择前台
class CommonReceptionistSelectDialog : BaseFullScreenDialog {

    /**
     * 接口
     */
    var onSalesmanSelectListener: OnSalesmanSelectedListener? = null

    constructor(context: Context) : super(context) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before init so the lookups by id in the title and list setup
        // find their views.
        setContentView(R.layout.dialog_common_receptionist_select)
        init()
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("选择前台")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        }
    }

    override fun initViews() {
        // The same list backs the adapter and the click lookup, so a row position indexes straight
        // into it.
        val list = Workman.getAllMan(Career.RECEPTIONIST.career)
        val adapter = CommonCoachSelectAdapter(context, list)
        findViewById<ListView>(R.id.listView).adapter = adapter
        findViewById<ListView>(R.id.listView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(arg0: AdapterView<*>?, v: View?, position: Int, arg3: Long) {
                //回调
                if (onSalesmanSelectListener != null) {
                    onSalesmanSelectListener!!.onSelected(list[position] as Workman)
                }
                // The dialog closes after every row tap, so one dialog produces at most one
                // selection.
                dismiss()
            }
        }
    }

}
