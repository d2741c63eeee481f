/*
 * Screen listing one member's training history. The member id comes from the intent, and getData
 * fetches the records through ActionNetHelper, refills the shared list and lets the adapter redraw
 * from it. An empty view appears while the list has no rows, and tapping a row opens the plan
 * history detail for that record.
 */
package com.gym.action.history

import android.os.Bundle
import android.view.ViewGroup

import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.ActionTempConfig
import com.gym.action.plan.MemberPlanHistoryDetailActivity
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyViewA
import com.gym.member.detail.expression.CommonFooterViewA

import kotlinx.android.synthetic.main.activity_members_train_record.*

import org.jetbrains.anko.startActivity

class MembersTrainRecordActivity : BaseKotlinActivity() {

    /**
     * Stays 0 when the intent carries no member_id; 0 is also the value treated as unset when an
     * item is clicked.
     */
    private var member_id       = 0                  //会员ID
    private var adapter         : MembersTrainRecordAdapter? = null

    private val list = ArrayList<TrainRecord>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_members_train_record)
        initActivity(true)

        // getData reads member_id, so getIntentData must have filled it before this call.
        getData()
    }

    override fun getIntentData() {
        member_id = intent.getIntExtra("member_id", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("训练历史")
        commonKotlinTitleView.onCommonTitleClickListener = object: OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                runOnUiThread{finish()}
            }
        }
    }

    override fun initViews() {
        // The adapter holds this same list instance, so getData only has to change the list and
        // notify the adapter.
        adapter = MembersTrainRecordAdapter(context!!, list)
        listView.adapter = adapter

        addEmptyView()

        val commonFooterView = CommonFooterViewA(context)
        listView.addFooterView(commonFooterView)

        adapter?.onCommonAdapterItemClickListener = object: OnCommonAdapterItemClickListener<TrainRecord>{
            override fun onItemClick(position: Int, it: TrainRecord) {
                // Only a non-zero id overwrites ActionTempConfig.memberId; otherwise the value it
                // already held is kept for the next screen.
                if(0 != member_id){
                    ActionTempConfig.memberId = member_id
                }

                startActivity<MemberPlanHistoryDetailActivity>("mplp_id" to it.mpl_plan_id)
            }
        }
    }


    private fun getData(){
        ActionNetHelper.getMemberPLPlanList(member_id, object : OnCommonNetListener<TrainRecord>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the progress dialog is closed; the list keeps its earlier rows, or
            // stays empty and shows the empty view.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<TrainRecord>) {
                IProgress.getInstance().dismissProgress()

                // Clearing before addAll replaces the rows instead of appending, so a repeated
                // fetch does not duplicate records.
                list.clear()

                list.addAll(resultList as List<TrainRecord>)

                adapter?.notifyDataSetChanged()
            }
        })
    }


    private fun addEmptyView(){
        val emptyView = BaseEmptyViewA(context)
        emptyView.setEmptyIcon(R.drawable.empty_action_plan_icon)
        emptyView.setEmptyText("暂无训练历史")
        (listView.parent as ViewGroup).addView(emptyView)
        listView.emptyView = emptyView
    }

}
