/*
 * Searches the unassigned-member list by keyword and lets a user pick members from the results,
 * then hand the picks back through onMemberSelectedListener. A search, a clear or a pull gesture
 * sets the paging offset and calls getData. The reply comes back on the main-thread handler as
 * message 0 and is parsed into the shared list the adapter shows. selectedList outlives each
 * search, so members picked in earlier searches stay marked when they turn up again. Managers only
 * browse: a tap opens the member's detail page and there is no confirm button.
 */
package com.gym.newMember.daiFenPeiHuiYuan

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
import com.gym.base.CustomFontTextView
import com.gym.base.IwyScrollListener
import com.gym.empty.BaseEmptyView
import com.gym.listener.OnMemberSelectedListener
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.undistributeMember.CommonSearchTitleLayoutView
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.user.Career
import com.gym.util.ILog
import com.gym.util.KeyBoardUtil
import com.gym.util.NetHelper2
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.handmark.pulltorefresh.library.PullToRefreshListView

/**
 * des: 待分配会员 - 搜索Dialog
 */
class DaiFenPeiSearchDialog(context: Context) : BasePullToRefreshDialog(context) {

    /**
     * Rows shown in the list; the adapter and the footer count both read this same list, so every
     * change is followed by setCount and notifyDataSetChanged.
     */
    val list = arrayListOf<GymMember>()
    /**
     * Picked members, kept across searches and clears; it may start filled by
     * showSelectedMemberList.
     */
    val selectedList = arrayListOf<GymMember>()
    var adapter: DaiFenPeiMemberAdapter? = null

    /**
     * Paging offset sent as "start": 0 on refresh, and the current row count when loading more.
     */
    private var start = 0
    private val rows = 100
    private var card_status = 1
    private var follow_status = 0
    private var level = -1
    private var source = ""
    private var intention = -1
    private var start_time: Long = 0
    private var end_time: Long = 0
    private var group_id = 0
    private var keyword = ""
    private var sort = 1
    private var manager_id = 0

    var commonFooterView: CommonFooterView? = null
    /**
     * Size of the preset selection; freshBottomLayout compares against it to decide whether there
     * is a change to confirm.
     */
    private var oldSelectedSize = 0 //之前已经选中的会员数

    var onMemberSelectedListener: OnMemberSelectedListener? = null

    /**
     * Message 0 carries the network reply for the request getData sends with what = 0. Message 1
     * opens the keyboard on the search box.
     */
    internal val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            0 -> {
                val jsonResult = it.obj.toString()
                ILog.e("--待分配会员--: $jsonResult")
                parseJsonReuslt(jsonResult)
            }
            1 -> {
                KeyBoardUtil.openKeyBoard(this@DaiFenPeiSearchDialog.context,findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView).getSearchEditText())
            }
        }
        true
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_daifenpei_search)
        init()
    }

    override fun initViews() {
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView).openKeyBoard()

        //设置搜索框监听
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView)
                .onCommonSearchTitleClickListener = object : OnCommonSearchListener{
                    override fun onTextChangedListener(text: CharSequence) {
                    }

                    override fun onCancel() {
                        dismiss()
                    }

                    // Clearing the box empties only the visible rows; selectedList is left as it
                    // was.
                    override fun onClear() {
                        list.clear()
                        commonFooterView?.setCount(list.size)
                        adapter?.notifyDataSetChanged()
                    }

                    // Every new search restarts from the first page.
                    override fun onSearch(newKeyWord: String) {
                        keyword = newKeyWord
                        onPullDown()
                    }
        }

        val career = PrefUtil.getCareer()
        var isMgr = false
        // Both manager careers count as managers, and for them the list is browse-only.
        if (career == Career.MGR.career  || career == Career.SUPPER_MGR.career) isMgr = true

        findViewById<CustomFontTextView>(R.id.sureBtnTextView).visibility = if (isMgr) View.GONE else View.VISIBLE


        findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).setOnRefreshListener(this)
        val listView = findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView
        listView.setOnScrollListener(IwyScrollListener())
        adapter = DaiFenPeiMemberAdapter(context, list)
        adapter?.showSelectItem = !isMgr
        listView.adapter = adapter
        commonFooterView = CommonFooterView(context)

        listView.addFooterView(commonFooterView)

        addEmptyView()

        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position0: Int, id: Long) {
                // Shifts the clicked position down by one and clamps it at zero, so a tap at
                // position 1 maps to list[0]. Positions at or past list.size, such as the footer,
                // are ignored.
                val position = Math.max(0,position0 - 1)
                if (position >= list.size) return
                val member = list[position]
                if(isMgr){
                    PageEntrance.goToMemberDetailInfoActivity(context, member.member_id)
                }else{
                    // The flag is flipped on the member object itself, so the adapter shows the
                    // change at once; selectedList is then brought in line with that flag.
                    member.isSelected = !member.isSelected
                    adapter?.notifyDataSetChanged()
                    val isSelected = member.isSelected
                    if (!isSelected) { //没选中
                        if (selectedList.contains(member))  selectedList.remove(member)
                    } else if (isSelected) { //选中
                        // An early return here skips freshBottomLayout, but the count has not
                        // changed in that case.
                        if (selectedList.contains(member)) return//如果包含则不添加
                        selectedList.add(member)
                    }
                    freshBottomLayout()
                }
            }
        }
    }

    override fun initListeners() {
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).setOnClickListener{
            // Passes the live selectedList, not a copy, to the listener.
            dismiss()
            onMemberSelectedListener?.onSelected(selectedList)
        }
    }

    /**
     * Call this before results load so that parseJsonReuslt can mark those members as selected. It
     * also fixes the baseline used by freshBottomLayout.
     */
    fun showSelectedMemberList(list: MutableList<out GymMember>) {
        selectedList.clear()
        selectedList.addAll(list)
        oldSelectedSize = selectedList.size
    }

    private fun freshBottomLayout() {
        val selectedSize = selectedList.size
        // The button is enabled when anything is picked or the count differs from the preset. For
        // example, with a preset of 3 and everything then unpicked, the count is 0, which is not
        // 3, so it stays enabled and an empty selection can be confirmed. With a preset of 0 and
        // nothing picked, it is disabled.
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).isEnabled = selectedSize > 0 || oldSelectedSize != selectedSize
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).setBackgroundResource(
                if (selectedSize > 0 || oldSelectedSize != selectedSize) {
                    R.drawable.c1_c2_retangle_selector
                } else {
                    R.drawable.gray_disabled_retangle_selector
                })
    }

    /**
     * Sends the filters at their fixed defaults; only start and keyword change in this class.
     */
    private fun getData() {
        val map = HashMap<String, Any>()
        map.put("start", start)
        map.put("rows", rows)
        map.put("card_status", card_status)
        map.put("follow_status", follow_status)
        map.put("level", level)
        map.put("source", source)
        map.put("intention", intention)
        map.put("start_time", start_time)
        map.put("end_time", end_time)
        map.put("keyword", keyword)
        map.put("sort", sort)
        NetHelper2.getInstance().sendRequest(context, map, handler, 0, UrlPath.getMemberNotAssignList)
    }

    private fun parseJsonReuslt(jsonResult: String) {
        try {
            // A first-page reply replaces the list, and the list is cleared before the result code
            // is checked. So a failed refresh leaves the list empty.
            if (start == 0) {
                list.clear()
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
            val daiFenPeiJsonResult = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java)
            if (daiFenPeiJsonResult.result == 1) {
                val memberList = daiFenPeiJsonResult.memberList
                list.addAll(memberList)

                // Re-marks picked members among all rows, old and new, using selectedList.contains
                // to match them.
                for (member in list) {
                    if(selectedList.contains(member)){
                        member.isSelected = true
                    }
                }

                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun show() {
        super.show()
        // Opens the keyboard 300 ms after showing, through message 1 on the handler.
        handler.sendEmptyMessageDelayed(1,300)
    }

    override fun onPullDown() {
        start = 0
        getData()
    }

    override fun onPullUp() {
        // Continues after the rows already held. For example, after a first page of 100 rows the
        // next request starts at 100.
        start = list.size
        getData()
    }

    /**
     * The empty view is added to the list's parent, and the pull-to-refresh list shows it whenever
     * the adapter has no rows.
     */
    private fun addEmptyView() {
        val viewGroup = findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView?.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView?.setEmptyText("暂无会员")
        viewGroup.addView(emptyView)
        findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).setEmptyView(emptyView)
    }




}
