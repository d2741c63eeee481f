/*
 * Shows a paged, pull-to-refresh list of members that still have no private coach. The list is
 * fetched from the server using a sort order, a date range, two status filters and a keyword. A
 * non-manager can pick members to claim or assign. Picks made by tapping rows, through the search
 * dialog or through the preview dialog all end up in selectedList, and the bottom bar's count and
 * enabled state are redrawn from it. A coach confirms a dialog to claim the picked ids for the
 * current user; other non-manager careers open a distribution screen with the ids. Each response
 * comes back through the main-thread handler, which resets the list when start is 0 and appends to
 * it otherwise.
 */
package com.gym.newMember.daiFenPeiSijiaoHuiYuan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.CommonKotlinTitleView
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
import com.gym.member.CommonMemberHeaderLayoutView
import com.gym.member.GymMember
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.net.AppNetHelper
import com.gym.newMember.base.BaseMemberBottomLayoutView
import com.gym.newMember.base.OnMemberBottomClickListener
import com.gym.newMember.daiFenPeiHuiYuan.DaiFenPeiJsonResult
import com.gym.undistributeStudents.DistributeStudents2CoachActivity
import com.gym.user.Career
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.utils.lib.ss.common.ToastHelper

class DaiFenPeiSiJiaoHuiYuanActivity: BasePullToRefreshActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_fen_pei_si_jiao_hui_yuan)
        initActivity(true)
        // The first page is requested as soon as the views exist.
        onPullDown()
    }

    /**
     * Copies the filter values returned by the filter screen. A missing extra falls back to the
     * same default the field starts with (0 for the times and pl_status, 1 for card_status), so an
     * empty result restores the default query.
     */
    private fun parseIntent2(data: Intent) {
        start_time = data.getLongExtra("start_time", 0)
        end_time = data.getLongExtra("end_time", 0)
        pl_status = data.getIntExtra("pl_status", 0)
        card_status = data.getIntExtra("card_status", 1)
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("待分配私教客户")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setRightBtnIcon(R.drawable.rearch_p_icon)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView)!!.onCommonTitleClickListener = object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            // Opens the search dialog showing the current picks. Whatever it returns replaces the
            // whole selection through onMemberSelectedResult.
            override fun onRightBtnClick() {
                val searchDialog = DaiFenPeiSiJiaoHuiYuanSearchDialog(context!!)
                searchDialog.show()
                searchDialog.showSelectedMemberList(selectedList)
                searchDialog.onMemberSelectedListener = object : OnMemberSelectedListener {
                    override fun onSelected(members: MutableList<GymMember>?) {
                        onMemberSelectedResult(members!!)
                    }
                }
            }
        }
    }

    override fun initViews() {
        findViewById<CommonMemberHeaderLayoutView>(R.id.commonMemberHeaderLayoutView).setItem1Text("开卡日期")
        findViewById<CommonMemberHeaderLayoutView>(R.id.commonMemberHeaderLayoutView).setDefSortDirection(SortDirection.DESC)
        findViewById<CommonMemberHeaderLayoutView>(R.id.commonMemberHeaderLayoutView).setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        findViewById<CommonMemberHeaderLayoutView>(R.id.commonMemberHeaderLayoutView).setItem1Selected()
        val career = PrefUtil.getCareer()
        findViewById<BaseMemberBottomLayoutView>(R.id.baseMemberBottomLayoutView)
                .setActionBtnText(if(PrefUtil.getCareer() == Career.COACH.career) "领取学员" else "分配教练")
        // isMgr switches three behaviours: the bottom bar is hidden, the adapter shows no
        // selection markers, and a row tap opens member details instead of toggling a pick.
        val isMgr = career == Career.MGR.career || career == Career.SUPPER_MGR.career
        if(isMgr){
            findViewById<BaseMemberBottomLayoutView>(R.id.baseMemberBottomLayoutView).visibility = View.GONE
        }

        findViewById<CommonMemberHeaderLayoutView>(R.id.commonMemberHeaderLayoutView)!!.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(index: Int) {
                when(index){
                    0->{
                        // Switches sort between 2 and 1 and reloads from the first page. For
                        // example, the starting value 2 becomes 1 on the first tap and 2 again on
                        // the next.
                        sort = if (1 == sort) 2
                        else 1
                        onPullDown()
                    }
                    1->{
                        // The filter screen must finish with result code 100, because
                        // onActivityResult checks resultCode rather than this request code.
                        startActivityForResult(Intent(context, DaiFenPeiSiJiaoHuiYuanFilterActivity::class.java)
                                .putExtra("start_time", start_time)
                                .putExtra("end_time", end_time)
                                .putExtra("pl_status", pl_status)
                                .putExtra("card_status", card_status), 100)
                    }
                }
            }
        }
        findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).setOnRefreshListener(this)
        val listView = findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView
        listView.setOnScrollListener(IwyScrollListener())
        adapter = DaiFenPeiSiJiaoHuiYuanAdapter(context!!, list)
        adapter?.run {
            showSelectItem = !isMgr
        }
        listView.adapter = adapter
        commonFooterView = CommonFooterView(context)
        listView.addFooterView(commonFooterView)
        addEmptyView()
        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // One leading row is subtracted, so position 1 maps to list index 0, and position
                // 0 is clamped to index 0. A tap on the footer gives index list.size, getOrNull
                // returns null, and the tap is ignored.
                val position = if(position - 1 < 0) 0 else position - 1
                val member = list.getOrNull(position) ?: return
                if(isMgr){
                    PageEntrance.goToMemberDetailInfoActivity(context!!, member.member_id)
                }else{
                    // The row's flag and selectedList are kept in step. The contains checks keep
                    // any member from being added twice, relying on GymMember equality.
                    member.isSelected = !member.isSelected
                    adapter?.notifyDataSetChanged()
                    if(!member.isSelected){
                        if(selectedList.contains(member)){
                            selectedList.remove(member)
                        }
                    }else{
                        if(member.isSelected){
                            if(selectedList.contains(member)){
                                return
                            }else{
                                selectedList.add(member)
                            }
                        }
                    }
                    freshBottomLayout()
                }
            }
        })
    }

    override fun initListener() {
        findViewById<BaseMemberBottomLayoutView>(R.id.baseMemberBottomLayoutView)!!.onMemberBottomClickListener = object : OnMemberBottomClickListener {
            override fun onActionBtnClick() {
                assignMember()
            }

            override fun onPreviewLayoutClick() {
                // The preview dialog lists the current picks; the list it hands back replaces the
                // selection.
                DialogHelper.showSelectedMembersListDialog(context, selectedList, object : OnMemberSelectedListener {
                    override fun onSelected(members: MutableList<GymMember>?) {
                        onMemberSelectedResult(members!!)
                    }
                })
            }
        }
    }

    /**
     * Replaces the selection with members. Every row is unmarked first, then each given member is
     * marked if the list holds an equal one, or inserted at the top if not, and is added to
     * selectedList once. It runs on the UI thread because it changes the adapter's data and
     * notifies it.
     */
    fun onMemberSelectedResult(members: List<GymMember>){
        runOnUiThread(object : Runnable {
            override fun run() {
                selectedList.clear()
                list.forEach {
                    it.isSelected = false
                }
                members.forEach {
                    if(list.contains(it)){
                        list[list.indexOf(it)]!!.run {
                            isSelected = true
                        }
                    }else{
                        list.add(0, it)
                    }
                    if(!selectedList.contains(it)){
                        selectedList.add(it)
                    }
                }
                adapter?.notifyDataSetChanged()
                freshBottomLayout()
            }
        })
    }

    /**
     * The action button is enabled only while at least one member is picked, and the count shows
     * how many are picked.
     */
    private fun freshBottomLayout() {
        val num = selectedList.size
        findViewById<BaseMemberBottomLayoutView>(R.id.baseMemberBottomLayoutView).setActionBtnEnabled(num > 0)
        findViewById<BaseMemberBottomLayoutView>(R.id.baseMemberBottomLayoutView).setCount(num)
    }

    /**
     * Called after a successful claim or distribution, together with a reload of the first page.
     */
    private fun clear() {
        selectedList.clear()
        freshBottomLayout()
    }

    private var adapter: DaiFenPeiSiJiaoHuiYuanAdapter? = null
    private val list = ArrayList<GymMember>()
    val selectedList = ArrayList<GymMember>()
    /**
     * rows is the page size. keyword is never reassigned here, so every request sends it empty.
     * sort starts at 2, in step with the header's DESC default.
     */
    private var rows = 100; private var keyword = ""; private var sort = 2
    private var start_time = 0L; private var end_time = 0L; private var pl_status = 0; private var card_status = 1
    private var commonFooterView: CommonFooterView? = null

    /**
     * The progress dialog is dismissed for every message, but only messages with what 0 are
     * parsed. Returning true marks the message handled.
     */
    internal val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        IProgress.getInstance().dismissProgress()
        if(it.what == 0){
            val result = it.obj.toString()
            ILog.e("--待分配私教会员--: $result")
            parseJsonResult(result)
        }
        return@Callback true
    })

    /**
     * start is the offset sent with the next request. serverCount counts only rows that came from
     * the server.
     */
    private var start = 0
    private var serverCount = 0

    private fun getData(){
        val params = HashMap<String, Any>()
        params["start"] = start
        params["rows"] = rows
        params["keyword"] = keyword
        params["start_time"] = start_time
        params["end_time"] = end_time
        params["sort"] = sort
        params["pl_status"] = pl_status
        params["card_status"] = card_status
        // The what value 0 passed here is the one the handler checks before parsing.
        NetHelper2.getInstance().sendRequest(
                context,
                params,
                handler,
                0,
                UrlPath.getNotFollowCoachMemberList
        )
        IProgress.getInstance().showProgress(context)
    }

    private fun parseJsonResult(jsonResult: String){
        try{
            // On a first-page load the old rows are dropped before parsing. If parsing then fails
            // or the result is not 1, the list stays empty and the empty view shows.
            if(start == 0){
                list.clear()
                serverCount = 0
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
            val jsonObject = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java)
            if(jsonObject.result == 1){
                val memberList = jsonObject.memberList
                list.addAll(memberList)
                // Worked example: with start 100 and 40 returned rows, serverCount becomes 140,
                // and the next pull-up asks for start 140.
                serverCount = start + memberList.size
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Builds a comma-separated id string. For ids 7 and 9 the builder holds "7,9,", and deleting
     * the last character leaves "7,9". The empty check above guarantees there is a trailing comma
     * to delete.
     */
    fun assignMember(){
        if(this.selectedList.isEmpty()){
            return
        }
        var memberIds = StringBuilder()
        this.selectedList.forEach {
            memberIds.append(it.member_id).append(",")
        }
        memberIds = memberIds.deleteCharAt(memberIds.lastIndex)
        if(PrefUtil.getCareer() == Career.COACH.career){
            val dialog = CommonDialog(context)
            dialog.show()
            dialog.dialogText("确定将所选会员分配到自己名下?", "取消", "确定")
            dialog.setDialogItemClickListener(object : OnDialogItemClickListener {
                override fun onItemClick(tag: Int) {
                    // Only tag 1 starts the claim; any other tag closes the dialog without a
                    // request.
                    if(1 == tag){
                        addFollowMember(memberIds.toString())
                    }
                }
            })
        }else{
            startActivity(Intent(context, DistributeStudents2CoachActivity::class.java)
                    .putExtra("memberIds", memberIds.toString()))
        }
    }

    /**
     * Sends the current user's uid with the ids. On success it shows a toast, reloads the first
     * page and clears the selection. Result code 2 gets its own message; every other failure gets
     * a generic one.
     */
    private fun addFollowMember(memberIds: String){
        AppNetHelper.addFollowMembers(PrefUtil.getUid(), memberIds, object : OnCommonNetListener<Int>(){
            override fun onStart() {  }

            override fun onResult(it: Int) {
                ToastHelper.makeText(context, "领取成功")
                onPullDown()
                clear()
            }

            override fun onFailed(resultCode: Int) {
                if(2 == resultCode){
                    ToastHelper.makeText(context, "已有跟进教练")
                }else{
                    ToastHelper.makeText(context, "领取失败")
                }
            }
        })
    }

    override fun onPullDown() {
        start = 0
        getData()
    }

    override fun onPullUp() {
        // The next page starts at the number of rows the server has returned, so a row
        // inserted by onMemberSelectedResult does not move the offset forward.
        start = serverCount
        getData()
    }

    /**
     * The empty view is added to the list's parent and registered with the list, so it appears
     * whenever the adapter has no rows.
     */
    private fun addEmptyView(){
        val parent = findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        parent.addView(emptyView)
        findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).emptyView = emptyView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than 100, including a plain back press from the filter screen, leaves
        // the current filters and list untouched.
        if(100 != resultCode){
            return
        }
        if(null == data)
            return
        parseIntent2(data)
        onPullDown()
    }

    /**
     * The screen subscribes to a single action.
     */
    override fun addBroadCastAction(): ArrayList<String> {
        val actions = ArrayList<String>()
        actions.add("LD_gym_memberDistributedToCoachSuccess") //会员分配给私教成功
        return actions
    }

    override fun onBroadcastReceive(context: Context, action: String, intent: Intent) {
        when(action){
            "LD_gym_memberDistributedToCoachSuccess"->{
                // When that action arrives, the first page is reloaded and the selection is
                // cleared, the same steps taken after a coach's own claim.
                onPullDown()
                clear()
            }
        }
    }
}
