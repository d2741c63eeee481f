/*
 * Loads a paged list of private-lesson member records from the server and shows it in a
 * pull-to-refresh list. The list can be filtered by coach, lesson type, keyword, time range and
 * free count, and sorted by either remaining count or expiry. getData builds each request from the
 * activity's fields, and the JSON reply comes back through the main-looper handler.
 * parseJsonResult then replaces or extends the shared list that the adapter reads. Header taps
 * flip the sort fields and reload, the filter screen's result triggers a fresh load from offset 0,
 * and tapping a row opens that member's detail page.
 */
package com.gym.newMember.jiJiangGuoQiSiJiao

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import kotlinx.android.synthetic.main.activity_ji_jiang_guo_qi_si_jiao_ke_cheng.*
import java.util.ArrayList
import java.util.HashMap

class JiJiangGuoQiSiJiaoKeChengActivity : BasePullToRefreshActivity() {

    /**
     * Receives the network reply on the main thread, so the list and adapter updates below run on
     * the UI thread. The progress dialog is dismissed for every message, but only what 0, the code
     * passed to sendRequest, is parsed.
     */
    internal val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        IProgress.getInstance().dismissProgress()
        when (it.what) {
            0 -> {
                val jsonResult = it.obj.toString()
                ILog.e("--即将过期私教课程--: $jsonResult")
                parseJsonResult(jsonResult)
            }
        }
        return@Callback true
    })

    //课程类型
    var pl_id = 0
    //教练id
    var coach_id = 0
    //开始位置(默认从头开始获取数据)
    var start = 0
    //取多少条数据
    var rows = 100
    //关键字
    var keyword = ""
    //开始时间
    var start_time = 0L
    //结束时间
    var end_time = 0L
    /**
     * Sent unchanged as free_count in every request; nothing in this activity changes it from 0.
     */
    var free_count = 0
    //上次 课时数 排序方式(默认升序,1:升序,2:降序)
    var sort_count = 1
    //上次 有效期 排序方式(1:升序,2:降序)
    var sort_time = 0
    /**
     * Shared with the adapter by reference and changed only in parseJsonResult; onPullUp uses its
     * size as the next offset.
     */
    val list = ArrayList<JiJiangGuoQiSiJiaoKeCheng>()
    var adapter: JiJiangGuoQiSiJiaoKeChengAdapter? = null
    var commonFooterView: CommonFooterView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ji_jiang_guo_qi_si_jiao_ke_cheng)
        initActivity(true)
        onPullDown()
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }

    private fun parseIntent2(data: Intent) {
        // The coach falls back to the stored coach id when none is passed; this method is also
        // reused for the filter result.
        coach_id = data.getIntExtra("coach_id", PrefUtil.getCoachId())
        pl_id = data.getIntExtra("pl_id", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("三节课以内的私教课程")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                JiJiangGuoQiSiJiaoKeChengSearchDialog(context!!).also { it.coach_id = coach_id }.show()
            }
        }
    }

    override fun initViews() {
        commonMemberHeader3LayoutView.setItem2Text("过期日期")
        commonMemberHeader3LayoutView.setItem1Text("剩余课时")
        commonMemberHeader3LayoutView.setItem3LayoutVisibility(View.VISIBLE)
        commonMemberHeader3LayoutView.setItem1Resids(R.drawable.sheng_xu_icon, R.drawable.jiang_xu_icon)
        commonMemberHeader3LayoutView.setItem2Resids(R.drawable.sheng_xu_icon, R.drawable.jiang_xu_icon)
        commonMemberHeader3LayoutView.setItem3Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        // Remaining count starts as the active sort column, matching sort_count = 1 and sort_time
        // = 0.
        commonMemberHeader3LayoutView.setItem1Enable(true)
        commonMemberHeader3LayoutView.setItem2Enable(false)
        commonMemberHeader3LayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> {
                        commonMemberHeader3LayoutView.setItem1Enable(true)
                        commonMemberHeader3LayoutView.setItem2Enable(false)
                        // Each tap flips the order between 1 and 2. A 0 left by sorting on expiry
                        // becomes 1, so switching back starts ascending. Zeroing the other field
                        // keeps one active sort per request.
                        sort_count = if (1 == sort_count) 2 else 1
                        sort_time = 0
                        onPullDown()
                    }
                    1 -> {
                        commonMemberHeader3LayoutView.setItem1Enable(false)
                        commonMemberHeader3LayoutView.setItem2Enable(true)
                        // Same toggle for expiry: the initial 0 becomes 1 on the first tap, then
                        // 2, then 1 again.
                        sort_time = if (1 == sort_time) 2 else 1
                        sort_count = 0
                        onPullDown()
                    }
                    2 -> {//筛选
                        // Request code 100 is passed here, but onActivityResult matches on the
                        // result code only.
                        startActivityForResult(Intent(context, JiJiangGuoQiSiJiaoKeChengFilterActivity::class.java)
                                .putExtra("pl_id", pl_id)
                                .putExtra("coach_id", coach_id), 100)
                    }
                }
            }

        }
        pull_fresh_listview.setOnRefreshListener(this)
        val refreshableView = pull_fresh_listview.refreshableView
        //滚动监听
        refreshableView.setOnScrollListener(IwyScrollListener())

        //adapter setting
        adapter = JiJiangGuoQiSiJiaoKeChengAdapter(context!!, list)
        refreshableView.adapter = adapter

        //底部提示view
        commonFooterView = CommonFooterView(context)
        refreshableView.addFooterView(commonFooterView)
        //暂无会员 empty view
        addEmptyView()

        //item Click
        refreshableView.onItemClickListener = AdapterView.OnItemClickListener { _, view, position2, l ->
            val position = position2 - 1

            var pos = position

            if (pos < 0) {
                pos = 0
            }

            if (pos >= list.size) return@OnItemClickListener

            val g = list[pos]

            PageEntrance.goToMemberDetailInfoActivity(context!!, g.member_id, 2)
        }
    }


    private fun getData() {
        // Every field is sent in each request, including zeros for unused filters and for the sort
        // that is switched off.
        val hasMap = HashMap<String, Any>()
        //教练
        hasMap["coach_id"] = coach_id
        //开始
        hasMap["start"] = start
        //取多少条数据
        hasMap["rows"] = rows
        //开始时间
        hasMap["start_time"] = start_time
        //结束时间
        hasMap["end_time"] = end_time
        //关键字
        hasMap["keyword"] = keyword
        //课程类型
        hasMap["pl_id"] = pl_id
        //有效期 排序方式(1:升序,2:降序)
        hasMap["sort_time"] = sort_time
        //剩余课时 排序方式(1:升序,2:降序)
        hasMap["sort_count"] = sort_count
        hasMap["free_count"] = free_count
        NetHelper2.getInstance().sendRequest(context, hasMap, handler, 0, UrlPath.GET_PRIVATE_LESSON_EXPIRE_LIST)
        // Shown after the request is sent; the handler dismisses it when the reply arrives.
        IProgress.getInstance().showProgress(context)
    }

    private fun parseJsonResult(jsonResult: String) {
        try {
            // A reload at offset 0 empties the list before parsing, so a failed parse or a result
            // other than 1 leaves it empty rather than stale.
            if (0 == start) {
                list.clear()
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
            val result = JSON.parseObject(jsonResult, JiJiangGuoQiSiJiaoKeChengJsonResult::class.java)
            // Only result 1 appends rows; the footer count then shows the total held so far.
            if (1 == result.result) {
                val list2 = result.list
                list.addAll(list2)
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // A parse error is printed and leaves the list as it stood after the optional clear.
            e.printStackTrace()
        }

    }

    override fun onPullDown() {
        start = 0
        getData()
    }

    override fun onPullUp() {
        // Paging continues from the number of rows already held; after 100 rows, for example, the
        // next request asks from start 100.
        start = list.size
        getData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result code 100 is what the filter screen sets on confirm. Any other result, such as
        // backing out, keeps the current filters.
        when (resultCode) {
            100 -> {
                data?.apply {
                    parseIntent2(this)
                    onPullDown()
                }
            }
        }
    }

    /**
     * 暂无会员 empty view
     */
    private fun addEmptyView() {
        // The empty view is added to the list's parent and then registered as the list's empty
        // view.
        val vp = pull_fresh_listview.parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        vp.addView(emptyView)
        pull_fresh_listview.emptyView = emptyView
    }

}
