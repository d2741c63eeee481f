/*
 * Searches members not yet assigned to a coach, using a keyword plus the filter fields, and pages
 * the results into a pull-to-refresh list. getData hands the handler and message code 0 to
 * NetHelper2, and the handler's case 0 passes the reply to parseJsonResult. start decides whether
 * a reply replaces or extends list. Selection is kept in two places: the isSelected flag on each
 * GymMember drives the ticks, and selectedList is what onMemberSelectedListener receives on
 * confirm. showSelectedMemberList restores an earlier selection; its members get ticks as matching
 * rows arrive.
 */
package com.gym.newMember.daiFenPeiSijiaoHuiYuan

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BasePullToRefreshDialog
import com.gym.base.IwyScrollListener
import com.gym.empty.BaseEmptyView
import com.gym.listener.OnMemberSelectedListener
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.newMember.daiFenPeiHuiYuan.DaiFenPeiJsonResult
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.user.Career
import com.gym.util.ILog
import com.gym.util.KeyBoardUtil
import com.gym.util.NetHelper2
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import kotlinx.android.synthetic.main.dialog_daifenpei_search.*

import java.util.ArrayList
import java.util.HashMap

/**
 * 私教会员 搜索
 * */
class DaiFenPeiSiJiaoHuiYuanSearchDialog(context: Context) : BasePullToRefreshDialog(context) {
    public var adapter: DaiFenPeiSiJiaoHuiYuanAdapter? = null
    /**
     * Page size sent to the server with each request.
     */
    var rows = 100
    var sort = 0        //排序方式
    public var pl_status = 0    //跟进情况
    public var start_time = 0L  //时间选择 开始时间
    public var end_time = 0L    //时间选择 结束时间
    val list = ArrayList<GymMember>()
    var commonFooterView: CommonFooterView? = null
    /**
     * Offset sent to the server. It is 0 on pull-down and list.size on pull-up, and
     * parseJsonResult clears list only when it is 0.
     */
    var start = 0
    var keyword = ""
    /**
     * Size of the selection handed in by showSelectedMemberList. freshBottomLayout compares
     * against it to tell whether anything changed.
     */
    private var oldSelectedSize = 0 //原来已经选中的会员个数
    private var card_status=1
    public var onMemberSelectedListener: OnMemberSelectedListener? = null//选择好会员
    /**
     * 已经选中的会员
     * */
    public val selectedList = ArrayList<GymMember>()
    /**
     * Message 0 carries the response body from getData. Message 1 is posted 300 ms after show to
     * open the keyboard once the dialog is on screen. Returning true marks every message as
     * handled.
     */
    internal val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            0 -> {
                val jsonResult = it.obj.toString()
                ILog.e("--待分配私教会员--: $jsonResult")
                parseJsonResult(jsonResult)
            }
            1 -> {//搜索框 获取焦点
                KeyBoardUtil.openKeyBoard(this@DaiFenPeiSiJiaoHuiYuanSearchDialog.context, commonSearchTitleLayoutView.getSearchEditText())
            }
        }
        true

    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_daifenpei_search)
        init()
    }

    /**
     * Copies the caller's members rather than keeping the caller's list, and records the count as
     * the baseline for the confirm button.
     */
    public fun showSelectedMemberList(list: List<GymMember>) {//显示已经被选中的会员;
        this.selectedList.clear()
        this.selectedList.addAll(list)
        oldSelectedSize = selectedList.size
    }

    override fun initViews() {
        //搜索框 自动获取焦点
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {
            // Empties the rows and sets the footer count to 0, but keeps selectedList and the last
            // keyword.
            override fun onClear() {
                list.clear()
                commonFooterView?.setCount(list.size)

                adapter?.notifyDataSetChanged()
            }

            override fun onTextChangedListener(s: CharSequence) {

            }

            // Each new keyword restarts at offset 0, so the old results are replaced rather than
            // appended.
            override fun onSearch(newKeyWord: String) {//下拉首次刷新接口
                keyword = newKeyWord
                onPullDown()
            }

            override fun onCancel() {
                dismiss()
            }
        }

        /**
         * 教练类别 转换状态
         * */
        val career = PrefUtil.getCareer()
        // Managers get a read-only list: no tick, no confirm button, and tapping a row opens that
        // member's details.
        val isMgr = career == Career.MGR.career || career == Career.SUPPER_MGR.career

        //只有 私教 才有这些按钮成员操作
        sureBtnTextView.visibility = if (isMgr) View.GONE else View.VISIBLE
        //pull to fresh datas
        pull_fresh_listview.setOnRefreshListener(this)
        pull_fresh_listview.refreshableView.setOnScrollListener(IwyScrollListener())
        adapter = DaiFenPeiSiJiaoHuiYuanAdapter(context, list)
        //是否显示选择键
        adapter?.showSelectItem = !isMgr
        pull_fresh_listview.refreshableView.adapter = adapter

        commonFooterView = CommonFooterView(context)
        pull_fresh_listview.refreshableView.addFooterView(commonFooterView)
        addEmptyView()
        //item selected
        pull_fresh_listview.refreshableView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The click position here is one past the data index, so it is shifted back and
                // clamped at 0. Positions past the data are ignored; with 3 members, the footer at
                // position 4 becomes 3 and returns.
                var position2 = position - 1
                position2 = if (position2 < 0) 0 else position2
                if (position2 >= list.size) return
                val gymMember = list[position2]

                //是否是 教练 操作
                if (isMgr) {//管理看 成员 详情
                    PageEntrance.goToMemberDetailInfoActivity(context, gymMember.member_id)
                } else {//普通用户 选中操作 成员
                    // The flag flips first, then selectedList is brought in line. The contains
                    // check keeps a member from being added twice.
                    gymMember.isSelected = !gymMember.isSelected
                    adapter?.notifyDataSetChanged()
                    //改变 标记列表
                    if (!gymMember.isSelected) {//取消 选中
                        if (selectedList.contains(gymMember)) {
                            selectedList.remove(gymMember)
                        }
                    } else if (gymMember.isSelected) {//选中
                        if (selectedList.contains(gymMember)) {//已经含有 了 进行干预
                            // Leaving early skips freshBottomLayout, since the selection size has
                            // not changed.
                            return
                        }
                        selectedList.add(gymMember)
                    }

                    //刷新底部按钮
                    freshBottomLayout()
                }
            }
        }

    }

    override fun initListeners() {
        //底部 确定 关闭当前 dialog
        sureBtnTextView.setOnClickListener {
            dismiss()
            onMemberSelectedListener?.onSelected(selectedList)
        }
    }

    /**
     * 1、如果原来为空，当前也为空 禁止  不能进行任何分配
     * 2、如果原来为空，当前不为空 开启
     * 3、当前不为空，两者数据不一致，可以操作   开启
     * */
    private fun freshBottomLayout() {//刷新底部多操作菜单
        val currentSelectedSize = selectedList.size
        sureBtnTextView.isEnabled = currentSelectedSize > 0 || oldSelectedSize != currentSelectedSize
        sureBtnTextView.setBackgroundResource(if (currentSelectedSize > 0 || oldSelectedSize != currentSelectedSize) R.drawable.c1_c2_retangle_selector else R.drawable.gray_disabled_retangle_selector)
    }

    /**
     * Sends the current paging, keyword and filter fields. card_status is private here and stays
     * 1.
     */
    private fun getData() {
        val params = HashMap<String, Any>()
        params["start"] = start
        params["rows"] = rows
        params["keyword"] = keyword
        params["start_time"] = start_time
        params["end_time"] = end_time
        params["sort"] = sort
        params["pl_status"] = pl_status
        params["card_status"]=card_status
        NetHelper2.getInstance().sendRequest(context, params, handler, 0, UrlPath.getNotFollowCoachMemberList)
    }

    private fun parseJsonResult(jsonResult: String) {
        try {
            //清空 从头来过
            if (start == 0) {
                list.clear()
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
            val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java)
            if (result.result == 1) {
                val list = result.memberList
                this.list.addAll(list)
                //更新选中状态
                this.list.forEach {
                    if (this.selectedList.contains(it)) {
                        it.isSelected = true
                    }
                }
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
        // The next page starts at the number of rows already loaded.
        start = list.size
        getData()
    }

    override fun show() {
        super.show()
        // The keyboard request is delayed until the dialog's views are shown.
        handler.sendEmptyMessageDelayed(1, 300)
    }

    /**
     * The empty view is added to the list's parent, and the list shows it whenever its adapter has
     * no rows.
     */
    private fun addEmptyView() {//添加空View
        val parentView = pull_fresh_listview.parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        parentView.addView(emptyView)
        pull_fresh_listview.setEmptyView(emptyView)
    }
}
