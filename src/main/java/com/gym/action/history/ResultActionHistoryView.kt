/*
 * A RelativeLayout holding itemExpandListView, backed by a ResultActionHistoryAdapter over a
 * private list of ActionInfo. setActions refills that list, and addHeaderView swaps in a spacer
 * and a data-record header. Editing feedback flows from the adapter callback to a text dialog; a
 * changed text is written into the item and shown at once, then sent to the server with a progress
 * indicator and a result toast.
 */
package com.gym.action.history

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.OnTextInputDialogListener
import com.gym.action.plan.MemberActionResultDataRecordView
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.dialog.DialogHelper
import com.gym.member.detail.expression.CommonFooterViewA
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.action.ActionNetHelper
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.util.IToast

import android.os.Handler
import android.os.Looper

import kotlinx.android.synthetic.main.result_action_history_view.view.*

class ResultActionHistoryView : BaseKotlinRelativeLayout {

    private var headerView: MemberActionResultDataRecordView? = null
    private var emptyHeaderView: CommonFooterViewA? = null
    private var adapter: ResultActionHistoryAdapter? = null
    // This list object is never reassigned; setActions clears and refills it.
    private val list = ArrayList<ActionInfo>()

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.result_action_history_view, this)
        // The adapter must exist before its listener is attached below.
        adapter = ResultActionHistoryAdapter(context, list)
        itemExpandListView.adapter = adapter

        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<ActionInfo>() {
            override fun onEditFeedback(position: Int, it: ActionInfo) {

                val remark = it.remark
                DialogHelper.showFeedbackDialog(context,"修改反馈记录","请输入反馈记录", remark, 120, 0, object : OnTextInputDialogListener() {
                    override fun onSure(text: String) {

                        // Unchanged text returns without a request; when the remark is null, any
                        // entered text proceeds.
                        if (remark != null && remark == text){
                            return
                        }

                        Handler(Looper.getMainLooper()).post{
                            // The item and list are updated before the request is sent, and the
                            // failure path only dismisses progress and toasts, so the edited text
                            // stays on screen either way.
                            it.remark = text
                            adapter?.notifyDataSetChanged()
                            // The request sends the item's mplp_action_id with the new remark;
                            // onStart shows progress, and both outcomes dismiss it.
                            ActionNetHelper.setMemberPLPlanAction(it.mplp_action_id, it.remark, object : OnCommonNetListener<Int>() {
                                override fun onStart() {
                                    IProgress.getInstance().showProgress(context)
                                }

                                override fun onResult(result: Int) {
                                    IProgress.getInstance().dismissProgress()
                                    IToast.show(context, "修改成功")
                                }

                                override fun onFailed(resultCode: Int) {
                                    IProgress.getInstance().dismissProgress()
                                    IToast.show(context, "修改失败")
                                }
                            })
                        }
                    }


                })
            }
        }
    }

    // An empty actions list clears all rows.
    fun setActions(actions: List<ActionInfo>) {
        list.clear()
        list.addAll(actions)
        adapter?.notifyDataSetChanged()
        // The footer is added once, on the first call.
        if (itemExpandListView.footerViewsCount == 0) itemExpandListView.addFooterView(CommonFooterViewA(context))
    }


    /***
     * 添加列表头部视图
     * */
    fun addHeaderView(memberActionResultDataRecordView: MemberActionResultDataRecordView) {
        // The count is read from the list at call time, so calling this after setActions with 6
        // actions gives 6; calling it earlier gives the previous count.
        memberActionResultDataRecordView.setActionCount(list.size)
        // Previous headers are removed first so repeated calls do not stack them; a new spacer is
        // added before the record view so it sits above it.
        if (headerView != null) {
            itemExpandListView.removeHeaderView(headerView)
        }
        if (emptyHeaderView != null) {
            itemExpandListView.removeHeaderView(emptyHeaderView)
        }
        emptyHeaderView = CommonFooterViewA(context)
        itemExpandListView.addHeaderView(emptyHeaderView)
        headerView = memberActionResultDataRecordView
        itemExpandListView.addHeaderView(headerView)
    }

}
