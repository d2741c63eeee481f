/*
 * A full-screen dialog that lets the user search the coaches and sales staff tied to the current
 * user's career role. initViews fills oList once with the candidates that role may see. Each
 * search filters oList on a background thread and copies the matches into list, which the adapter
 * shows. Tapping a row closes the dialog and passes that Workman to onWorkmanSearchSelectLisener.
 */
package com.gym.workman.mgr

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.undistributeMember.CommonSearchTitleLayoutView
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import com.gym.workmanfilter.WorkmanAdapter
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 搜索 当前使用角色下 关联的 教练、会籍

 */

class WorkmanSearchForCareerDialog(context: Context) : BaseFullScreenDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.workman_search_for_career_dialog)
        init()
    }

    override fun initTitle() {

        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView).setHint("教练/会籍姓名、手机号")
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView).openKeyBoard()
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView).onCommonSearchTitleClickListener = (object : OnCommonSearchListener {
            override fun onCancel() {
                onBackPressed()
            }

            // The doAsync block does no background work itself; it only posts the clear to the UI
            // thread, where list and the adapter are changed.
            override fun onClear() {
                doAsync {
                    uiThread {
                        list.clear()
                        adapter?.notifyDataSetChanged()
                    }
                }
            }

            override fun onSearch(keyWord: String) {
                onSearching(keyWord)
            }

            override fun onTextChangedListener(s: CharSequence) {

            }
        })

    }

    var adapter: WorkmanAdapter? = null
    /**
     * list holds only the current matches and is the adapter's backing data. oList holds the full
     * pool for the role and is never changed by a search.
     */
    val list = ArrayList<Workman>()
    val oList = ArrayList<Workman>()
    override fun initViews() {
        adapter = WorkmanAdapter(context, list)
        findViewById<ListView>(R.id.listView).adapter = adapter
        findViewById<ListView>(R.id.listView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                dismiss()
                // The row is read from list after dismiss(), which does not touch list, so
                // position still refers to the row that was tapped.
                onWorkmanSearchSelectLisener?.onSelect(list[position])
            }

        })
        // MGR and SUPPER_MGR get the same pool. Any career not listed here leaves oList empty, so
        // every search shows nothing.
        when (PrefUtil.getCareer()) {
            Career.MGR.career -> {
                initDataForMgr()
            }
            Career.SUPPER_MGR.career -> {
                initDataForMgr()
            }
            Career.SALES_MGR.career -> {
                initDataForSalesMgr()
            }
            Career.SALES_LEADER.career -> {
                initDataForSalesLeader()
            }
            Career.COACH_MGR.career -> {
                initDataForCoachMgr()
            }
        }
    }

    private fun initDataForMgr() {
        oList.addAll(Workman.getAllSalesman())
        oList.addAll(Workman.getAllCoach())
    }

    /**
     * The leader ids are collected without duplicates but are only checked for emptiness. For
     * example, if uid 7 manages groups led by 3 and 5, leaders becomes [3, 5], and every salesman
     * whose uid, manager_id or leader_id equals 7 is added.
     */
    private fun initDataForSalesMgr() {
        val groups = WorkGroup.getGroups()
        val leaders = ArrayList<Int>()
        val uid = PrefUtil.getUid()
        groups.forEach {
            val leaderId = it.leader_id
            if (uid == it.manager_id && !(leaders.contains(leaderId))) {
                leaders.add(leaderId)
            }
        }
        if (leaders.isEmpty()) {
            //只有自己 一个用户
            val mapping = Workman.getAllManMapping()
            oList.add(mapping.get(PrefUtil.getUid()))
        } else {
            val workmans = Workman.getAllSalesmanN()
            workmans.forEach {
                val manger = it.manager_id
                val leaderId = it.leader_id
                if (it.uid == uid || uid == manger || uid == leaderId) {
                    oList.add(it)
                }
            }
        }
    }

    /**
     * A sales leader sees their own entry plus every salesman whose leader_id equals their uid.
     */
    private fun initDataForSalesLeader() {
        val uid = PrefUtil.getUid()
        val workmans = Workman.getAllSalesmanN()
        workmans.forEach {
            val leaderId = it.leader_id
            if (uid == it.uid || uid == leaderId) {
                oList.add(it)
            }
        }
    }


    private fun initDataForCoachMgr() {
        oList.addAll(Workman.getAllCoach())
    }

    fun onSearching(keyWord: String) {
        // Filtering runs off the main thread. The shared list is replaced only inside uiThread, so
        // the adapter never sees it change on a background thread. For example, a keyword of "王"
        // matches every name containing it, while a phone number must match in full.
        doAsync {
            val resultList = ArrayList<Workman>()
            oList.forEach {
                val name = it.name
                // A keyword matches either the exact phone number or any substring of the name. An
                // empty keyword matches every entry, because every name contains the empty string.
                if (it.phone == keyWord || name.contains(keyWord)) {
                    resultList.add(it)
                }
            }
            uiThread {
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The caller sets this listener. If it is null, tapping a row only closes the dialog.
     */
    var onWorkmanSearchSelectLisener: OnWorkmanSearchSelectLisener? = null
}
