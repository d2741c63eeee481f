/*
 * Shows the list of shared plans: the plans are fetched when the activity is created and fetched
 * again on every restart, and only the entries with type 1 are copied into the list that the
 * adapter also holds. The adapter's row callbacks lead either to the detail screen, which gets the
 * plan as JSON, or to a confirm dialog and a removal request that drops the row locally when it
 * succeeds. The add button and the empty-view hint follow the same rule: everyone sees them unless
 * the custom-action restriction is on, and then only coach managers see them.
 */
package com.gym.action.plan

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.empty.BaseEmptyViewA
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.CareerUtils
import com.gym.util.IToast
import com.gym.util.PrefHelper
import com.gym.view.CommonFooterViewB

import kotlinx.android.synthetic.main.activity_common_plan.*
import org.jetbrains.anko.startActivity

/**
 * 公共计划
 */
class CommonPlanActivity : BaseKotlinActivity() {

    /**
     * Null until initViews runs, so the network callbacks use safe calls and a result that arrives
     * earlier is stored without a redraw.
     */
    private var adapter: CommonPlanAdapter? = null
    /**
     * This same instance is handed to the adapter, so every change made here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private val list = ArrayList<MemberPlan>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_plan)
        initActivity(true)
        getData()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("公共计划")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.search_forbidden_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                startActivity<CommonPlanSearchActivity>()
            }

        }
    }

    override fun initViews() {
        // The !! throws at once if context is null rather than building an adapter without one.
        adapter = CommonPlanAdapter(context!!, list)
        listView.adapter = adapter
        addEmptyView()
        listView.addFooterView(CommonFooterViewB(context))
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<MemberPlan>() {
            override fun onItemClick(position: Int, it: MemberPlan) {
                // The detail screen gets the whole plan as a JSON string under "memberPlanJson",
                // so both sides must use the same key and field names.
                startActivity<CommonPlanDetailActivity>(
                    "memberPlanJson" to JSON.toJSONString(it)
                )
            }

            override fun onDel(position: Int, it: MemberPlan) {
                remove(position, it)
            }
        }
    }

    override fun initListener() {
        // With the restriction on, the button is shown only to a coach manager; with it off, it is
        // always visible.
        if (PrefHelper.isJustManagerCustomAction()) {
            val isPlanManager = CareerUtils.isCoachMgrLogin()
            addCommonPlanBtnLayout.visibility = if (isPlanManager) View.VISIBLE else View.GONE
        } else {
            addCommonPlanBtnLayout.visibility = View.VISIBLE
        }
        addCommonPlanBtnView.setOnClickListener {
            startActivity<AddCommonPlanActivity>()
        }
    }

    private fun getData() {
        ActionNetHelper.getManagerPublicPLPlansList(null, object : OnCommonNetListener<MemberPlan>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<MemberPlan>) {
                IProgress.getInstance().dismissProgress()
                // Clearing before adding replaces the old rows instead of appending duplicates; a
                // failed load leaves the previous rows in place.
                list.clear()
                // Entries whose type is not exactly 1 are dropped, so a result of three plans with
                // types 1, 2 and 1 shows two rows.
                list.addAll(resultList.filter { it.type == 1 })
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun remove(position: Int, plan: MemberPlan) {
        DialogHelper.showCommonKotlinDialog(context!!,
                "是否将此计划从公共计划中移除？", "取消", "移除",
                object : OnCommonDialogBtnClickListener() {
                    override fun onRightBtnClick() {
                        // The plan id is sent as a string; the position captured at bind time is
                        // kept only for the local removal below.
                        ActionNetHelper.managerPublicPLPlans(2, plan.plan_id.toString(),
                                object : OnCommonNetListener<Int>() {
                                    override fun onStart() {
                                        IProgress.getInstance().showProgress(context)
                                    }

                                    override fun onFailed(resultCode: Int) {
                                        IProgress.getInstance().dismissProgress()
                                        // A result code of 2 shows the no-permission message, and
                                        // any other code shows the generic failure message.
                                        IToast.show(context, (if (2 == resultCode) "无权移除" else "移除失败"))
                                    }

                                    override fun onResult(result: Int) {
                                        IProgress.getInstance().dismissProgress()
                                        IToast.show(context, "移除成功")
                                        // The row is removed locally without refetching, so the
                                        // list stays in line with the server only if the request
                                        // really removed it.
                                        list.removeAt(position)
                                        adapter?.notifyDataSetChanged()
                                    }
                                })
                    }
                })
    }

    /**
     * Reloading here picks up plans that were added, edited or removed while another screen was on
     * top.
     */
    override fun onRestart() {
        super.onRestart()
        getData()
    }

    private fun addEmptyView() {
        val emptyView = BaseEmptyViewA(context)
        emptyView.setEmptyIcon(R.drawable.empty_action_plan_icon)
        emptyView.setEmptyText("暂无公共计划")
        // This follows the same visibility rule as the add button in initListener, so the second
        // hint line appears only when the button can be seen.
        if (PrefHelper.isJustManagerCustomAction()) {
            val isPlanManager = CareerUtils.isCoachMgrLogin()
            if (isPlanManager) {
                emptyView.setEmpty2Text("点击下方添加训练计划")
            }
        } else {
            emptyView.setEmpty2Text("点击下方添加训练计划")
        }
        (listView.parent as ViewGroup).addView(emptyView)
        listView.emptyView = emptyView
    }
}
