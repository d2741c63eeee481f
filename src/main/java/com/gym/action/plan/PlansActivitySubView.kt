/*
 * Lists one member's training plans, which are fetched with that member's id and the uid stored in
 * PrefUtil, and lets each plan be opened or deleted. initViews inflates the layout, binds
 * PlansActivityAdapter to the list field, attaches an empty view and calls getData; fresh reloads
 * on demand. Deleting a plan goes through a confirm dialog and then a network call with a progress
 * indicator. On success the row is removed locally instead of reloading the list.
 */
package com.gym.action.plan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.empty.BaseEmptyViewA
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.IToast
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.plans_activity_sub_view.view.*
import org.jetbrains.anko.startActivity

class PlansActivitySubView : BaseKotlinRelativeLayout {
    var memberId = 0
    var adapter: PlansActivityAdapter? = null
    var list: ArrayList<MemberPlan>  = ArrayList()

    /**
     * memberId must be set before init() because getData sends it in the request; the attrs
     * constructor leaves it at 0.
     */
    constructor(context: Context?, memberId: Int):super(context){
        this.memberId = memberId
        init()
    }

    constructor(context: Context?, attrs: AttributeSet): super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context,R.layout.plans_activity_sub_view, this)
        adapter = PlansActivityAdapter(context, list)
        listView.adapter = adapter
        addEmptyView()
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<MemberPlan>() {
            override fun onItemClick(position: Int, it: MemberPlan) {
                context?.startActivity<PlanActionsActivity>("memberPlanJson" to JSON.toJSONString(it))
            }

            override fun onDel(position: Int, it: MemberPlan) {
                // Only the right button, labelled 是, starts the deletion; no other button is
                // handled in this listener.
                DialogHelper.showCommonKotlinDialog(context,"是否删除当前计划?","否","是",object : OnCommonDialogBtnClickListener(){
                    override fun onRightBtnClick() {
						ActionNetHelper.delPLPlan(it.plan_id,memberId,null,object: OnCommonNetListener<Int>(){
                            override fun onStart() {
                                IProgress.getInstance().showProgress(context)
                            }

                            override fun onFailed(resultCode: Int) {
                                // The progress shown in onStart is dismissed on both the failure
                                // and the success path.
                                IProgress.getInstance().dismissProgress()
                                IToast.show(context,"删除计划失败")
                            }

                            override fun onResult(it: Int) {
                                IProgress.getInstance().dismissProgress()
                                IToast.show(context,"删除成功")
                                // The removal is posted to the main looper, so the list change and
                                // notifyDataSetChanged run on the UI thread whichever thread
                                // delivers the result. The row is dropped by the position captured
                                // at click time, without reloading.
                                Handler(Looper.getMainLooper()).post {
                                    list.removeAt(position)
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        })
                    }
                })
            }
        }

        getData()
    }

    private fun getData() {
        // Results replace the list contents in place so the adapter, built with this list object,
        // sees them; failures keep the old rows.
        ActionNetHelper.getPLPlanMemberList(memberId,PrefUtil.getUid(),1,object: OnCommonNetListener<MemberPlan>(){
            override fun onResult(resultList: List<MemberPlan>) {
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
            }

            override fun onStart() {
            }

            override fun onFailed(resultCode: Int) {
            }
        })
    }

    fun fresh(){
        getData()
    }
    private fun addEmptyView() {
        var view = BaseEmptyViewA(context)
        view.setEmptyIcon(R.drawable.empty_action_plan_icon)
        view.setEmptyText("暂无训练计划")
        // A second line of empty text tells the user how to add a plan, and it shows only while
        // the member has no plans.
        view.setEmpty2Text("点击下方新增计划即可添加")
        listView.parent.let {
            it as ViewGroup
            it.addView(view)
        }
        listView.emptyView = view
    }
}
