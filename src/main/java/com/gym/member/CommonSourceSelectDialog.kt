/*
 * A full-screen dialog that lists seven fixed member sources. Tapping a row passes that string to
 * onCommonSourceSelectListener, if one is set, and then closes the dialog. The title's left button
 * closes it without any callback. show() stretches the window to the display's full pixel width
 * and height.
 */
package com.gym.member

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.BaseDialog

import kotlinx.android.synthetic.main.dialog_common_source_select.*

/**
 * 选择常用来源
 */
class CommonSourceSelectDialog(context: Context) : BaseDialog(context, R.style.lable_del_dialog) {

    //回调接口
    var onCommonSourceSelectListener: OnCommonSourceSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_source_select)

        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择来源")
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.black_return_icon)
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        })
    }

    override fun initViews() {
        val list = ArrayList<String>()
        list.add("自动上门")
        list.add("带访")
        list.add("会员介绍")
        list.add("微信公众号")
        list.add("活动")
        list.add("合作单位")
        list.add("其他")
        val adapter = CommonSourceAdapter(context, list)
        listView.adapter = adapter

        // The listener is read at tap time, so it may be assigned after show(), as
        // CommonMemberSourceFilterLayoutView does.
        listView.setOnItemClickListener { adapterView, view, i, l ->
            val obj = list[i]
            if (onCommonSourceSelectListener != null) {
                onCommonSourceSelectListener!!.onSelect(obj)
            }
            dismiss()
        }
    }

    override fun show() {
        super.show()
        val window = window!!
        val lp = window.attributes
        // Width and height are set to the display size in pixels, so the dialog covers the whole
        // screen.
        lp.width = context.resources.displayMetrics.widthPixels
        lp.height = context.resources.displayMetrics.heightPixels
        window.attributes = lp
    }
}
