/*
 * Shows a paged list of members still waiting for a salesperson, and lets the user select some of
 * them and then claim them or pass them on, depending on the career read from PrefUtil. getData
 * sends the current filter, sort and paging fields to AppNetHelper.getMemberNotAssignList.
 * onPullDown resets the offset so the reply replaces the list, while onPullUp continues from
 * serverCount. Selection is kept in two places that must stay in step: the isSelected flag on each
 * GymMember in list, and selectedList, which drives the bottom bar's count and button. Filter
 * values come from the launching intent and from the filter screen's result, and parseIntent2
 * parses both.
 */
package com.gym.newMember.daiFenPeiHuiYuan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.CommonDialog
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnDialogItemClickListener
import com.gym.empty.BaseEmptyView
import com.gym.listener.OnMemberSelectedListener
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.net.AppNetHelper
import com.gym.newMember.base.OnMemberBottomClickListener
import com.gym.undistributeMember.DistributeMember2SalesActivity
import com.gym.user.Career
import com.gym.util.IToast
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_dai_fen_pei_hui_yuan.*

//待分配会员列表(处理普通销售、销售主管和分销经理的)
class DaiFenPeiHuiYuanActivity : BasePullToRefreshActivity() {
    private var adapter: DaiFenPeiMemberAdapter? = null
    private val list: ArrayList<GymMember> = arrayListOf()
    // Internal so the search dialog and the preview dialog can be handed the current selection; it
    // holds each member at most once.
    internal val selectedList: ArrayList<GymMember> = arrayListOf()
    // Offset of the page being requested; 0 means the reply replaces the list instead of appending
    // to it.
    private var start = 0
    // Rows received from the server so far, kept apart from list.size because
    // onMemberSelectedResult can insert extra members at the top.
    private var serverCount = 0
    private val rows = 100
    private var card_status = 1
    // Never changed in this class, so every request sends 0.
    private var follow_status = 0
    private var level = -1
    private var source = ""
    private var intention = -1
    private var start_time: Long = 0
    private var end_time: Long = 0
    private var keyword = ""
    // Starts at 2 (descending), matching the header's default DESC direction set in initViews.
    private var sort = 2 //排序1:升序;2:降序
    private var commonFooterView: CommonFooterView? = null
    private var group_id :Int = 0
    private var manager_id :Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_fen_pei_hui_yuan)
        initActivity(true)
        // Loads the first page with start 0 once the views and listeners exist.
        getData()
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }

    // Used for both the launch intent and the filter result; a missing extra resets its field to
    // the default, except source, which keeps its current value when absent.
    fun parseIntent2(data: Intent) {
        card_status = data.getIntExtra("card_status", 1)
        level = data.getIntExtra("level", -1)
        data.getStringExtra("source")?.run {
            source = this
        }
        intention = data.getIntExtra("intention", -1)
        start_time = data.getLongExtra("start_time", 0L)
        end_time = data.getLongExtra("end_time", 0L)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle(if (PrefUtil.getCareer() == Career.SALES.career) "待领取客户" else "待分配客户")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                this@DaiFenPeiHuiYuanActivity.onBackPressed()
            }

            // The search dialog gets the current selection and reports a whole new selection,
            // which onMemberSelectedResult applies in place of the old one.
            override fun onRightBtnClick() {
                context!!.let {
                    DaiFenPeiSearchDialog(it).apply {
                        show()
                        showSelectedMemberList(selectedList)
                        onMemberSelectedListener = object : OnMemberSelectedListener {
                            override fun onSelected(list: List<GymMember>) {
                                onMemberSelectedResult(list)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("注册日期")
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected() //排序默认选中

        //底部
        val career = PrefUtil.getCareer()
        baseMemberBottomLayoutView.setActionBtnText(if (career == Career.SALES.career) "领取会员" else "分配会籍")
        // Managers get no bottom bar and no selection; tapping a row opens the member's details
        // instead.
        val isMgr = career == Career.MGR.career || career == Career.SUPPER_MGR.career
        if (isMgr) {
            baseMemberBottomLayoutView.visibility = View.GONE
        }

        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(index: Int) {
                when (index) {
                    0 -> {
                        //注册日期
                        sort = if (1 == sort) 2 else 1
                        onPullDown()
                    }
                    1 -> {
                        //筛选
                        val source = if (TextUtils.isEmpty(source)) "全部" else source
                        val requestCode = 100
                        val intent = Intent(context, DaiFenPeiHuiYuanFilterActivity::class.java)
                                .putExtra("card_status", card_status)
                                .putExtra("level", level)
                                .putExtra("source", source)
                                .putExtra("intention", intention)
                                .putExtra("start_time", start_time)
                                .putExtra("end_time", end_time)
                        // onActivityResult matches on the result code 100, not on this request
                        // code.
                        startActivityForResult(intent, requestCode)
                    }
                }
            }
        }

        pull_fresh_listview.setOnRefreshListener(this)
        val refreshableView = pull_fresh_listview.refreshableView
        refreshableView.setOnScrollListener(IwyScrollListener())

        // The adapter shares this list instance, so changes to list appear after
        // notifyDataSetChanged.
        adapter = DaiFenPeiMemberAdapter(context!!, list)
        adapter?.showSelectItem = !isMgr //管理员只能查看详情，不能选中
        refreshableView.adapter = adapter

        commonFooterView = CommonFooterView(context)
        refreshableView.addFooterView(commonFooterView)

        addEmptyView()
        refreshableView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, itemId: Long) {
                //列表带有头部，位置需要减一
                val newPosition = if (position - 1 < 0) 0 else position - 1
                if (newPosition >= list.size) return

                val item: GymMember = list[newPosition]
                if (isMgr) {
                    PageEntrance.goToMemberDetailInfoActivity(context!!, item.member_id)
                } else {
                    // Flips the row's flag first, then mirrors the change into selectedList so the
                    // two stay consistent.
                    item.isSelected = !item.isSelected
                    adapter?.notifyDataSetChanged()

                    //同时处理selected列表。
                    when (item.isSelected) {
                        false -> {
                            if (selectedList.contains(item)) selectedList.remove(item)
                        }
                        true -> {
                            // Guards against adding a member twice, which would inflate the bottom
                            // bar's count.
                            if (selectedList.contains(item)) return
                            selectedList.add(item)
                        }
                    }
                    freshBottomLayout()
                }
            }
        })
    }

    override fun initListener() {
        baseMemberBottomLayoutView.onMemberBottomClickListener = object : OnMemberBottomClickListener {
            override fun onActionBtnClick() {
                assignMember()
            }

            override fun onPreviewLayoutClick() {
                DialogHelper.showSelectedMembersListDialog(context, selectedList, object : OnMemberSelectedListener {
                    override fun onSelected(list: List<GymMember>) {
                        onMemberSelectedResult(list)
                    }
                })
            }
        }
    }

    // Runs on the UI thread because it changes the adapter's data and the bottom bar. Old flags
    // and selectedList are cleared, then each chosen member is flagged if list contains it, or
    // inserted at the top if not. Example: list [A,B] with chosen [B,C] gives list [C,A,B], B
    // flagged, and selectedList [B,C]; matching relies on GymMember's equals.
    internal fun onMemberSelectedResult(members: List<GymMember>) {
        runOnUiThread(object : Runnable {
            override fun run() {
                //设置之前先将adapter和selectedList清空
                selectedList.clear()
                for (member in list) {
                    member.isSelected = false
                }
                for (member in members) {
                    if (list.contains(member)) {
                        val pos = list.indexOf(member)
                        list[pos].isSelected = true
                    } else {
                        list.add(0, member) //没有这条数的话添加到列表的最前面
                    }

                    if (!selectedList.contains(member)) {
                        selectedList.add(member)
                    }
                }
                adapter?.notifyDataSetChanged()
                freshBottomLayout()
            }
        })
    }

    // The action button is enabled only while at least one member is selected.
    private fun freshBottomLayout() {
        val count = selectedList.size
        baseMemberBottomLayoutView.setActionBtnEnabled(count > 0)
        baseMemberBottomLayoutView.setCount(count)
    }

    // Empties only selectedList; callers run onPullDown first, which reloads list.
    private fun clear() {
        selectedList.clear()
        freshBottomLayout()
    }

    //获取客户（待分配或待领取）列表
    private fun getData() {
        // Every filter field is sent on each request, so a new filter or sort takes effect once
        // the page is refetched from start 0.
        val map = hashMapOf<String, Any>()
        map["start"] = start
        map["rows"] = rows
        map["card_status"] = card_status
        map["follow_status"] = follow_status
        map["level"] = level
        map["source"] = source
        map["intention"] = intention
        map["start_time"] = start_time
        map["end_time"] = end_time
        map["keyword"] = keyword
        map["sort"] = sort
        AppNetHelper.getMemberNotAssignList(map, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(it: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                // A first-page reply clears the old rows before adding, so a refresh never mixes
                // stale and new members.
                if (start == 0) {
                    list.clear()
                    commonFooterView?.setCount(list.size)
                    adapter?.notifyDataSetChanged()
                }
                list.addAll(it)
                // Example: start 100 with 37 rows returned gives serverCount 137, the offset of
                // the next pull-up.
                serverCount = start + it.size
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }

            // On failure the list and offsets are left unchanged, so the same page can be
            // requested again.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }
        })
    }

    //分配/领取会籍
    internal fun assignMember() {
        // Also protects the trailing-comma removal below, which needs at least one character.
        if (selectedList.isEmpty()) return
        val sb = StringBuilder()
        for (member in selectedList) {
            sb.append(member.member_id)
            sb.append(",")
        }
        // Example: ids 12 and 15 build "12,15," and become "12,15".
        val member_ids = sb.deleteCharAt(sb.lastIndex).toString() //去掉最后一个逗号
        val career = PrefUtil.getCareer()
        // Only SALES, SALES_LEADER and SALES_MGR act here; for any other career the button does
        // nothing. Sales confirm before claiming, and the two leader roles open the distribution
        // screen with the id string.
        if (career == Career.SALES.career) {
            //销售领取会员,提示领取
            val cDialog = CommonDialog(context)
            cDialog.show()
            cDialog.dialogText("确定将所选会员分配到自己名下?", "取消", "确定")
            cDialog.setDialogItemClickListener(object : OnDialogItemClickListener {
                override fun onItemClick(position: Int) {
                    // Position 1 is the second button of the dialog, the confirming one; any other
                    // position just closes it.
                    if (1 == position) {
                        lingQuHuiYuan(member_ids)
                    }
                }
            })
        } else if (career == Career.SALES_LEADER.career) {//跳转到分配页面
            //分销主管
            startActivity(Intent(context, DistributeMember2SalesActivity::class.java)
                    .putExtra("memberIds", member_ids))
        } else if (career == Career.SALES_MGR.career) {
            //分销经理
            startActivity(Intent(context, DistributeMember2SalesActivity::class.java)
                    .putExtra("memberIds", member_ids))
        }
    }

    // Sends the comma-separated ids to addChangeMembersSale; on success the list reloads from the
    // first page and the selection is emptied, while on failure both are kept.
    private fun lingQuHuiYuan(member_ids: String) {
        val map = hashMapOf<String, Any>()
        map["sell_id"] = PrefUtil.getSellId()
        map["member_ids"] = member_ids
        AppNetHelper.addChangeMembersSale(member_ids, object :OnCommonNetListener<Int>(){
            override fun onStart() {}
            override fun onResult(it: Int) {
                IToast.show(context,"领取成功")
                onPullDown()
                clear()
            }
            override fun onFailed(resultCode: Int) {
                IToast.show(context,"领取失败")
            }
        })
    }

    //对本界面的筛选返回数据进行解析
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result code of 100 with non-null data applies a new filter; cancelling or any
        // other result keeps the current filter and list.
        when (resultCode) {
            100 -> {
                //筛选
                if (data == null) return
                parseIntent2(data)
                onPullDown()
            }
        }
    }

    override fun onPullDown() {
        start = 0
        getData()
    }

    override fun onPullUp() {
        // The next page starts at the number of rows the server has returned. For example, 100 rows
        // loaded asks for start=100, and any members added at the top by onMemberSelectedResult do
        // not count toward this.
        start = serverCount
        getData()
    }

    private fun addEmptyView() {
        // The empty view is added to the list's parent because an AdapterView only shows its empty
        // view when that view is in the layout.
        val pa = pull_fresh_listview.parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        val view = emptyView as View
        pa.addView(view)
        pull_fresh_listview.emptyView = view
    }

    // Registers for the success notice that follows a distribution from
    // DistributeMember2SalesActivity.
    override fun addBroadCastAction(): ArrayList<String> {
        val actionList = ArrayList<String>()
        actionList.add("LD_gym_memberDistributedToSalesSuccess")
        return actionList
    }

    override fun onBroadcastReceive(context: Context, action: String, intent: Intent) {
        when (action) {
            "LD_gym_memberDistributedToSalesSuccess" -> {
                // The distributed members are no longer waiting, so the list reloads from the
                // first page and the stale selection is dropped.
                onPullDown()
                clear()
            }
        }
    }
}
