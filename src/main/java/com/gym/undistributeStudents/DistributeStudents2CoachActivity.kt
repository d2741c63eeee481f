/*
 * Lets the user pick a single coach and assign to that coach the members listed in the "memberIds"
 * intent extra. initViews loads coaches, drops statuses 3 and 4 and shows them with a footer. It
 * also wires a toggle-style single selection that enables or disables the title's right button. A
 * background request then fills each coach's memberCount from per-coach counts. The right button
 * opens a confirm dialog for selectedList[0]; confirming calls changeMemberSale, which sends the
 * coach uid and memberIds and closes the screen shortly after success.
 */
package com.gym.undistributeStudents

import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.util.SparseArray
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnDialogItemClickListener
import com.gym.followup.SalesmanAdapter
import com.gym.followup.Workman
import com.gym.init.WorkmanNetHelper
import com.gym.net.AppNetHelper
import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachCount
import com.gym.util.IToast
import com.gym.view.CommonFooterViewB
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_distribute_students2_coach.*

class DistributeStudents2CoachActivity : BaseKotlinActivity() {

    private val list = ArrayList<Workman>()
    // Either empty or holding one coach. The item click handler keeps it in step with the
    // isSelected flags, and the right button and changeMemberSale read index 0.
    val selectedList = ArrayList<Workman>()
    private var adapter: SalesmanAdapter? = null
    private var memberIds: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_distribute_students2_coach)

        initActivity(true)
    }

    override fun getIntentData() {
        memberIds = intent.getStringExtra("memberIds")
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择教练")

        commonKotlinTitleView.setRightBtnText("完成")
        // Starts disabled with color c13 because nothing is selected yet; refreshRightBtnLayout
        // switches it on once a coach is chosen.
        commonKotlinTitleView.setRightBtnEnabled(false)
        commonKotlinTitleView.setRightBtnTextColor(ContextCompat.getColor(context!!, R.color.c13))
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                // Reading index 0 relies on the button being enabled only while a coach is
                // selected.
                val s = selectedList[0]
                DialogHelper.showCommonDialog(context!!, "确定将所选会员分配到 " + s.name + " 名下", "取消", "确定", object : OnDialogItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Only dialog index 1 goes on to the assignment.
                        if (1 == position) {
                            changeMemberSale()
                        }

                    }
                })
            }
        }
    }

    override fun initViews() {
        val coachList = Workman.getAllCoachN()
        // Skip coaches whose status is 3 or 4
        list.addAll(coachList.filter { it.status != 3 && it.status != 4 })

        adapter = SalesmanAdapter(context, list)
        listView.adapter = adapter
        // The footer sits at position list.size, which the click handler ignores.
        listView.addFooterView(CommonFooterViewB(context))

        // Single selection: tapping the selected coach clears the choice; the footer has no coach
        listView.setOnItemClickListener { parent, view, position, id ->
            if (position >= list.size) return@setOnItemClickListener
            val workman = list[position]
            // The flag is read before selectedList is cleared. A tap on the selected coach
            // deselects it and leaves nothing chosen. A tap on another coach clears every flag
            // first, so at most one coach is marked.
            val selected = workman.isSelected
            selectedList.clear()
            if (selected) {
                workman.isSelected = false
                adapter?.notifyDataSetChanged()
                refreshRightBtnLayout(false)
            } else {
                for (clearWorkman in list) {
                    clearWorkman.isSelected = false
                }
                workman.isSelected = true
                adapter?.notifyDataSetChanged()
                refreshRightBtnLayout(true)
                selectedList.add(workman)
            }
        }

        // Same count pattern as the coach list: coach_id keys the counts, later duplicates win,
        // and coaches missing from the result get 0. On failure the counts are left alone.
        WorkmanNetHelper.getCoachFollowMemberCountList(object : OnCommonNetListener<CoachCount>() {

            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(resultList: List<CoachCount>) {
                IProgress.getInstance().dismissProgress()

                val sparseArray = SparseArray<Int>()
                for (coachCount in resultList) {
                    sparseArray.put(coachCount.coach_id, coachCount.count)
                }

                for (workman in this@DistributeStudents2CoachActivity.list) {
                    val count = sparseArray.get(workman.uid, 0)
                    workman.memberCount = count
                }

                this@DistributeStudents2CoachActivity.adapter?.notifyDataSetChanged()
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }
        })
    }

    // Uses c8 for the enabled color and c13 for disabled, matching the initial state set in
    // initTitle.
    private fun refreshRightBtnLayout(enabled: Boolean) {
        commonKotlinTitleView.setRightBtnEnabled(enabled)
        commonKotlinTitleView.setRightBtnTextColor(if (enabled) resources.getColor(R.color.c8) else resources.getColor(R.color.c13))
    }

    fun changeMemberSale() {
        val s = selectedList[0]
        val uid = s.uid

        // memberIds is passed as is and may be null. No progress is shown, since onStart is empty.
        AppNetHelper.addFollowMembers(uid, memberIds, object : OnCommonNetListener<Int>() {
            override fun onResult(it: Int) {
                IToast.show(context, "分配成功")
                // finish runs on the main looper 250 ms after success instead of at once.
                Handler(Looper.getMainLooper()).postDelayed({ finish() }, 250)
            }

            override fun onStart() {
            }

            override fun onFailed(resultCode: Int) {
                // On failure the screen stays open with the selection intact, so the user can
                // confirm again.
                IToast.show(context, "分配失败")
            }
        })
    }
}
