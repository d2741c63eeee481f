/*
 * Lets a coach or salesperson pick several members from a paged pull-to-refresh list, then reports
 * their ids and a display name through onMembersSelectLister and closes. Two collections share the
 * state: list holds every row shown, and memberList holds the current selection; the isSelected
 * flags on rows in list are kept in step with memberList. Nothing loads until setMemberIds calls
 * getData. Server replies reach the main-thread handler and are merged by paraseMemberJsonResult,
 * while the search dialog and the selected-members dialog replace the selection and can add rows
 * to list.
 */
package com.gym.courseReport.coach

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BasePullToRefreshDialog
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.DialogHelper
import com.gym.empty.BaseEmptyView
import com.gym.listener.OnMemberSelectedListener
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.user.Career
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.handmark.pulltorefresh.library.PullToRefreshListView


class SijiaoMemberSelectDialog(context:Context) : BasePullToRefreshDialog(context) {
    var adapter: SiJiaoMemberSelectDialogAdapter? = null
    /**
     * The adapter is given this same list object, so changing it and then calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    val list =  ArrayList<GymMember>()
    /**
     * Offset sent to the server; 0 means a first page, which makes paraseMemberJsonResult rebuild
     * list from the current selection.
     */
    private var start = 0
    private var rows = 100
    /**
     * Comma-separated ids to preselect, compared as strings against member_id.
     */
    private var memberIds:String?=null
    /**
     * Runs on the main looper; what 0 is the request code passed in getData. The listener
     * callbacks below also post through it, so list and the adapter are only touched on the main
     * thread.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == 0) {
            val jsonResult = msg.obj.toString()
            ILog.e("--jsonResult--: $jsonResult")
            paraseMemberJsonResult(jsonResult)
        }
        true
    })
    private var keyword = ""

    var onMembersSelectLister: OnMembersSelectLister? = null
    /**
     * Current selection in the order it was picked; its first element names the result when more
     * than one member is chosen.
     */
    private val memberList = ArrayList<GymMember>()
    private var commonFooterView: CommonFooterView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sijiao_member_select)
        init()
    }


    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("选择会员")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setLeftBtnIcon(R.drawable.black_return_icon)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setRightBtnIcon(R.drawable.black_search_icon)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                this@SijiaoMemberSelectDialog.onBackPressed()
            }

            override fun onRightBtnClick() {
                val dialog = JiaoLianShangkeMemberSearchDialog(context)
                dialog.show()
                dialog.setSelectedMembers(memberList)
                dialog.setOnMemberSelectedListener(OnMemberSelectedListener { list ->
                    this@SijiaoMemberSelectDialog.handler.post {
                        memberList.clear()
                        memberList.addAll(list!!)
                        this@SijiaoMemberSelectDialog.list.forEach{it.isSelected = false}
                        var newList = ArrayList<GymMember>()
                        list.forEach{
                            if(this@SijiaoMemberSelectDialog.list.contains(it)){
                                var index = this@SijiaoMemberSelectDialog.list.indexOf(it)
                                this@SijiaoMemberSelectDialog.list.get(index).isSelected = true
                            }else{
                                newList.add(it)
                            }
                        }

                        // New members go to the top, then a stable sort moves selected rows first.
                        // Example: list [A, B(selected)] and search result [C] give flags cleared,
                        // list [C, A, B], and C stays first.
                        this@SijiaoMemberSelectDialog.list.addAll(0,newList)
                        // selected members first
                        this@SijiaoMemberSelectDialog.list.sortWith(Comparator { p0, p1 -> (if (p1.isSelected) 1 else 0) - (if (p0.isSelected) 1 else 0) })
                        adapter?.notifyDataSetChanged()
                        refreshBottomLayout()

                    }

                })
            }
        }
    }

    override fun initViews() {
        adapter = SiJiaoMemberSelectDialogAdapter(context,list)
        adapter?.setShowPhoneBtn(false)
        adapter?.setShowSelectItem(true)
        findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).setOnRefreshListener(this)
        val listView = findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView
        listView.adapter = adapter
        addEmptyView()
        commonFooterView = CommonFooterView(context)
        listView.addFooterView(commonFooterView)
        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {

            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // the pull-to-refresh header occupies position 0
                var position = position-1
                if (position < 0) {
                    position = 0
                }

                if (position >= list.size) return
                val member = list[position]
                // Toggling the row mirrors it into memberList; the contains check keeps duplicates
                // out.
                member.isSelected = !member.isSelected
                adapter?.notifyDataSetChanged()
                if (member.isSelected) {
                    if (!memberList.contains(member)) {
                        memberList.add(member)
                    }

                } else if (!member.isSelected) {
                    memberList.remove(member)
                }
                refreshBottomLayout()
            }

        })
    }

    /**
     * Hides the bottom bar and its divider when nothing is selected; INVISIBLE keeps their space
     * in the layout.
     */
    fun refreshBottomLayout() {
        val memberCount = memberList.size
        findViewById<CustomFontDigitTextView>(R.id.member_count_textView).text = memberCount.toString()
        findViewById<LinearLayout>(R.id.bottom_layout).visibility = if (memberCount == 0) View.INVISIBLE else View.VISIBLE
        findViewById<ImageView>(R.id.line_imageView).visibility = if (memberCount == 0) View.INVISIBLE else View.VISIBLE
    }

    override fun initListeners() {
        findViewById<LinearLayout>(R.id.showSelectMemberLayoutView).setOnClickListener {  DialogHelper.showSelectedMembersListDialog(context, memberList, OnMemberSelectedListener { selectedList ->
                    handler.post {
                        memberList.clear()
                        list.forEach { it.isSelected = false }
                        selectedList!!.forEach {
                            if (list.contains(it)) {
                                var index = list.indexOf(it)
                                list.get(index).isSelected = true
                            } else {
                                list.add(it)
                            }

                            if(!memberList.contains(it)){
                                memberList.add(it)
                            }
                        }
                        adapter?.notifyDataSetChanged()
                        refreshBottomLayout()
                    }

            })}
        // Example: selection [Li id 3, Wang id 7] gives idText "3,7" and nameText "Li等2人"; one
        // member gives just its name; an empty selection gives two empty strings.
        findViewById<CustomFontTextView>(R.id.sure_btn_textView).setOnClickListener { view ->
            var idText = StringBuilder()
            var nameText = StringBuilder()
            memberList.forEach{
                idText.append(it.member_id).append(",")
                nameText.append(it.name).append(",")
            }

            // Drops the trailing comma left by the loop.
            idText = StringBuilder(idText.removeSuffix(","))
            nameText = StringBuilder(nameText.removeSuffix(","))
            var count =memberList.size
            var name = ""
            if(count>1){
                var member = memberList.get(0)
                name = "${member.name}等${count}人"
                nameText.setLength(0)
                nameText.append(name)
            }

            onMembersSelectLister?.onSelect(idText.toString(),nameText.toString())
            ILog.e("idText: ${idText}    nameText:  ${nameText}")
            this@SijiaoMemberSelectDialog.dismiss()
        }
    }

    /**
     * Stores the preselected ids and starts the first load; start is still 0 here, so list is
     * rebuilt.
     */
    fun setMemberIds(mebmerIds:String?){
        this.memberIds=mebmerIds
        getData()
    }

    /**
     * The career decides the endpoint: coaches and coach managers query by coach_id and send the
     * keyword, everyone else queries by sell_id. Both replies come back to handler with what 0.
     */
    private fun getData() {
        val map = HashMap<String, Any>()
        val career = PrefUtil.getCareer()
        if (career == Career.COACH_MGR.career || career == Career.COACH.career) {
            map.put("coach_id", PrefUtil.getCoachId())
            map.put("start", start)
            map.put("rows", rows)
            map.put("keyword", keyword)
            NetHelper2.getInstance().sendRequest(context, map, handler, 0, UrlPath.GET_COACH_MEMBER_LIST)
        } else {
            map.put("sell_id", PrefUtil.getSellId())
            map.put("start", start)
            map.put("rows", rows)
            NetHelper2.getInstance().sendRequest(context, map, handler, 0, UrlPath.GET_MEMBER_LIST)
        }
    }

    private fun paraseMemberJsonResult(jsonResult: String) {
        try {
            // On a first page, list restarts from the current selection, flagged as selected, so
            // chosen members stay visible even if the server page omits them.
            if (start == 0) {
                list.clear()
                memberList.forEach { it.isSelected = true }
                list.addAll(memberList)
                adapter?.notifyDataSetChanged()
            }

            var result = JSON.parseObject(jsonResult, GymMemberListJsonResult::class.java)
            if (result.result == 1) {
                // Elvis binds tighter than the comparison, so this is (length ?: 0) > 0: false for
                // null or empty ids.
                var isSetMemberIds = memberIds?.length?:0>0
                result.memberList.forEach {
                    if (!list.contains(it)) {
                        if(isSetMemberIds){
                            // Splitting gives exact id matches, so id 1 does not match "12".
                            if (memberIds?.split(",")?.contains(it.member_id.toString())?:false) {
                                it.isSelected = true
                                if (!memberList.contains(it)) {
                                    memberList.add(it)
                                }
                            }
                        }
                        list.add(it)
                    }
                }

                // Stable sort: selected rows first, with server order kept within each group.
                list.sortWith(Comparator { p0, p1 -> (if (p1.isSelected) 1 else 0) - (if (p0.isSelected) 1 else 0) })
                adapter?.notifyDataSetChanged()
                refreshBottomLayout()
                // This replaces the visibility refreshBottomLayout just set: the bar now follows
                // whether list has rows, not the selection count.
                findViewById<LinearLayout>(R.id.bottom_layout).visibility = if (list.isEmpty()) View.INVISIBLE else View.VISIBLE
                commonFooterView?.setCount(list.size)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun addEmptyView() {
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        val listView = findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView
        (listView.parent as ViewGroup).addView(emptyView)
        listView.emptyView = emptyView
    }

    override fun onPullDown() {
        // Resetting the offset makes the next reply rebuild list.
        start = 0
        getData()
    }

    override fun onPullUp() {
        // The offset is the local row count, which also includes selected members added locally,
        // not only rows from the server.
        start = list.size
        getData()
    }
}
