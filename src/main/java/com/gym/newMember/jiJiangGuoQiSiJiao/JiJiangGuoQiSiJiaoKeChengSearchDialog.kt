/*
 * Shows a search dialog that sends its keyword and filter fields as a paged request and lists the
 * results in a pull-to-refresh list. A search or pull-down resets start to 0 and calls getData.
 * getData posts the request with code 0 to handler, which runs on the main looper and passes the
 * response to parseJsonResult. Pull-up sets start to the current row count so the next page is
 * appended. The adapter and footer both read list, so each change to it is followed by setCount
 * and notifyDataSetChanged.
 */
package com.gym.newMember.jiJiangGuoQiSiJiao

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BasePullToRefreshDialog
import com.gym.base.IwyScrollListener
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.undistributeMember.CommonSearchTitleLayoutView
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.ILog
import com.gym.util.KeyBoardUtil
import com.gym.util.NetHelper2
import com.gym.util.PageEntrance
import com.gym.util.UrlPath
import com.handmark.pulltorefresh.library.PullToRefreshListView

class JiJiangGuoQiSiJiaoKeChengSearchDialog(context: Context) : BasePullToRefreshDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zhengshihuiyuan_search_dialog)
        init()
    }

    override fun initViews() {
        // Asks the title view to open the keyboard once the views are set up; show asks again
        // after a delay through message 1.
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView).openKeyBoard()
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView)!!.onCommonSearchTitleClickListener = object : OnCommonSearchListener {

            override fun onCancel() {
                dismiss()
            }

            override fun onClear() {
                // Clearing only empties the local rows; no request is sent and start keeps its
                // value.
                list.clear()
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }

            override fun onSearch(newKeyWord: String) {
                // The keyword is stored before onPullDown so that getData sends it in the
                // first-page request.
                keyword = newKeyWord
                onPullDown()
            }

            override fun onTextChangedListener(s: CharSequence) {
            }
        }

        findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).setOnRefreshListener(this)
        val pullToRefreshListView = findViewById<PullToRefreshListView>(R.id.pull_fresh_listview)
        val listView = pullToRefreshListView.refreshableView
        listView.setOnScrollListener(IwyScrollListener())
        adapter = JiJiangGuoQiSiJiaoKeChengAdapter(context, list)
        listView.adapter = adapter
        commonFooterView = CommonFooterView(context)
        listView.addFooterView(commonFooterView)
        addEmptyView()
        listView.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // the list view position includes the pull-to-refresh header
                val position = if (position - 1 < 0) 0 else position - 1
                // With the refresh header at position 0 and three rows, the rows map to 0..2. The
                // footer at position 4 maps to 3, which equals list.size, so the click is ignored.
                if (position >= list.size) return
                val jiJiangGuoQiSiJiaoKeCheng = list.get(position)
                PageEntrance.goToMemberDetailInfoActivity(context, jiJiangGuoQiSiJiaoKeCheng.member_id, 2)
            }
        }
    }

    var coach_id = 0
    var start = 0
    /**
     * Page size sent with every request; start is the row offset of that page.
     */
    var rows = 100
    var start_time = 0L
    var end_time = 0L
    var pl_id = 0
    var sort_time = 0
    var sort_count = 0
    var keyword = ""
    var free_count = 0
    var adapter: JiJiangGuoQiSiJiaoKeChengAdapter? = null
    val list = ArrayList<JiJiangGuoQiSiJiaoKeCheng>()
    /**
     * Message 0 carries the response to the request sent by getData, and message 1 is posted by
     * show to open the keyboard. Both run on the main looper, so they can touch views directly.
     */
    internal val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            0 -> {
                val jsonResult = msg.obj.toString()
                ILog.e("--即将过期私教课程--: $jsonResult")
                parseJsonResult(jsonResult)
            }

            1 -> {
                KeyBoardUtil.openKeyBoard(context, findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView)!!.getSearchEditText())
            }
        }
        true
    })


    private fun getData() {
        val jsonParams = HashMap<String, Any>()
        jsonParams["coach_id"] = coach_id
        jsonParams["start"] = start
        jsonParams["rows"] = rows
        jsonParams["start_time"] = start_time
        jsonParams["end_time"] = end_time
        jsonParams["keyword"] = keyword
        jsonParams["pl_id"] = pl_id
        jsonParams["sort_time"] = sort_time
        jsonParams["sort_count"] = sort_count
        jsonParams["free_count"] = free_count
        NetHelper2.getInstance().sendRequest(context, jsonParams, handler, 0, UrlPath.GET_PRIVATE_LESSON_EXPIRE_LIST)
    }

    private fun parseJsonResult(jsonResult: String) {
        try {
            // A first-page response clears the old rows before parsing. They are gone even if the
            // response fails to parse or has a result other than 1.
            if (start == 0) {
                list.clear()
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
            val json = JSON.parseObject(jsonResult, JiJiangGuoQiSiJiaoKeChengJsonResult::class.java)
            // Rows are appended only when result is 1; any other value leaves the list cleared or
            // unchanged.
            if (json.result == 1) {
                val list = json.list
                this.list.addAll(list)
                commonFooterView?.setCount(this.list.size)
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPullDown() {
        start = 0
        getData()
    }

    override fun onPullUp() {
        // The loaded row count becomes the next offset: after 100 rows, start is 100 and the
        // request asks for the next 100 rows.
        start = this.list.size
        getData()
    }

    private fun addEmptyView() {
        // The empty view is added to the list view's parent and then registered, so the list shows
        // it whenever the adapter has no rows.
        val viewGroup = findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        viewGroup.addView(emptyView)
        findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).setEmptyView(emptyView)
    }

    var commonFooterView: CommonFooterView? = null

    override fun show() {
        super.show()
        // The 300 ms delay makes the keyboard request, handled as message 1, run after the dialog
        // is shown.
        handler.sendEmptyMessageDelayed(1, 300)
    }
}
