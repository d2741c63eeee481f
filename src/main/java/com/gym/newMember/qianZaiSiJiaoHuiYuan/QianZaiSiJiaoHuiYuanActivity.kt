/*
 * Shows a coach's potential private-training members in a pull-to-refresh list, fetched page by
 * page through MemberNetHelper using filter values held in the activity's fields. The launch
 * intent and the filter screen's result both go through parseIntent2, and then onPullDown resets
 * the offset and reloads. onPullUp appends starting from the current list size. Swiping a row
 * removes that member through MemberRemoveForSiJiaoHelper, and a broadcast listener reloads the
 * list after a member is distributed to a coach. The adapter and the footer share the single list
 * field, and each change to that list is followed by notifyDataSetChanged.
 */
package com.gym.newMember.qianZaiSiJiaoHuiYuan

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.MemberNetHelper
import com.gym.member.MemberRemoveForSiJiaoHelper
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.member.OnMemberRemoveListener
import com.gym.member.detail.TempDataConfig
import com.gym.member.detail.guider.GuiderHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_qian_zai_si_jiao_hui_yuan.*
import org.jetbrains.anko.startActivity

//潜在私教会员
class QianZaiSiJiaoHuiYuanActivity : BasePullToRefreshActivity() {
    /**
     * Once the views are set up, loads the first page with offset 0 and then shows the guide
     * overlay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qian_zai_si_jiao_hui_yuan)
        initActivity(true)

        onPullDown()
        GuiderHelper.showGuiderD(this)
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }

    /**
     * When an extra is missing, coach_id falls back to PrefUtil.getCoachId(), the times and level
     * fall back to 0, and get_method falls back to -1. Source keeps its current value instead.
     * Because the filter result also comes through here, an extra left out of that result resets
     * the field to its default rather than keeping the earlier choice.
     */
    private fun parseIntent2(data: Intent) {
        //start_time,end_time,coach_id
        coach_id = data.getIntExtra("coach_id", PrefUtil.getCoachId())
        start_time = data.getLongExtra("start_time", 0)
        end_time = data.getLongExtra("end_time", 0)
        level = data.getIntExtra("level", 0)
        data.getStringExtra("source")?.let { source = it }
        get_method = data.getIntExtra("get_method", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("潜在私教会员")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                // The search dialog is given only coach_id; none of the other filter fields are
                // passed to it.
                QianZaiSiJiaoHuiYuanSearchDialog(context!!)
                        .also { it.coach_id = coach_id }.show()
            }
        }
    }

    override fun initViews() {
        //筛选
        commonMemberHeaderLayoutView.setItem1Text("获取日期")
        commonMemberHeaderLayoutView.setItem1Resids(R.drawable.sheng_xu_icon, R.drawable.jiang_xu_icon)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(index: Int) {
                when (index) {
                    0 -> {
                        // Toggles between 1 and 2. From the initial 0 the first tap gives 1, then
                        // 2, then 1 again.
                        sort = if (1 == sort) 2 else 1
                        onPullDown()
                    }
                    1 -> {
                        // onActivityResult matches on the result code 100, not on this request
                        // code. The filter screen therefore has to finish with result code 100 for
                        // its values to be applied.
                        startActivityForResult(
                                Intent(context, QianZaiSiJiaoHuiYuanFilterActivity::class.java)
                                        .putExtra("start_time", start_time)
                                        .putExtra("end_time", end_time)
                                        .putExtra("coach_id", coach_id)
                                        .putExtra("level", level)
                                        .putExtra("source", source)
                                        .putExtra("get_method", get_method)
                                , 100)
                    }
                }
            }
        }

        //list
        pull_fresh_listview.setOnRefreshListener(this)
        pull_fresh_listview.refreshableView.apply {
            setOnScrollListener(IwyScrollListener())
        }
        // The adapter holds this same list instance, so later clear, addAll and remove calls show
        // up after notifyDataSetChanged.
        adapter = QianZaiSiJaoHuiYuanAdapter(context!!, list)
        pull_fresh_listview.refreshableView.adapter = adapter
        commonFooterView = CommonFooterView(context)
        pull_fresh_listview.refreshableView.addFooterView(commonFooterView)
        addEmptyView()

        adapter?.apply {
            onMemberRemoveListener = object : OnMemberRemoveListener {
                // A result of 1 counts as success: the swipe menu closes and the member is dropped
                // from the list. Any other result only closes the menu.
                override fun onRemove(swipeMenuLayout: SwipeMenuLayoutA, position: Int,member: GymMember) {
                    runOnUiThread {
                        val helper = MemberRemoveForSiJiaoHelper(context)
                        helper.remove(member)
                        helper.setOnRemoveResultListener(object : MemberRemoveForSiJiaoHelper.OnRemoveResultListener {
                            override fun onResult(result: Int) {
                                if (1 != result) {
                                    swipeMenuLayout.quickClose()
                                }else {
                                    swipeMenuLayout.quickClose()
                                    // The member itself is removed, not the position captured at swipe time,
                                    // since the list may have changed while the removal was pending.
                                    list.remove(member)
                                    adapter?.notifyDataSetChanged()
                                }
                            }

                        })

                    }
                }

            }
        }

        adapter?.apply {
            onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>() {
                override fun onItemClick(position: Int, entity: GymMember) {
                    // Opens the member detail screen by member_id rather than by position.
                    PageEntrance.goToMemberDetailInfoActivity(context!!,entity.member_id)
                }

                override fun onAlterCoach(position: Int, entity: GymMember) {
                    // Hands the entity over through the shared TempDataConfig.distributeMember
                    // field instead of an intent extra.
                    TempDataConfig.distributeMember = entity
                    startActivity<CoachMemberCountListActivity>()
                }

            }
        }

    }

    override fun initListener() {
        // After a successful distribution, reloads from offset 0 so the list reflects the change.
        onDistributeMemberToCoachBroadcastListener.onDistributeMemberToCoachListener = object :OnDistributeMemberToCoachListener(){
            override fun onSuccess() {
                onPullDown()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        onDistributeMemberToCoachBroadcastListener.register()
    }

    override fun onDestroy() {
        onDistributeMemberToCoachBroadcastListener.unRegister()
        super.onDestroy()
    }

    /**
     * Created when the activity is constructed, so it already exists when initListener assigns its
     * callback and when onResume registers it.
     */
    private val onDistributeMemberToCoachBroadcastListener = OnDistributeMemberToCoachBroadcastListener()

    var commonFooterView: CommonFooterView? = null
    var adapter: QianZaiSiJaoHuiYuanAdapter? = null
    val list = ArrayList<GymMember>()
    /**
     * Offset sent to the server; onPullDown sets it to 0 and onPullUp sets it to list.size.
     */
    var start: Int = 0
    /**
     * Page size requested on each call.
     */
    var rows = 100
    var keyword = ""
    var start_time = 0L
    var end_time = 0L
    /**
     * Stays 0 until the first tap on the date header, then alternates between 1 and 2.
     */
    var sort = 0
    var coach_id = 0
    private var level =0
    private var source = ""
    /**
     * Same default that parseIntent2 applies when the extra is missing.
     */
    private var get_method = -1

    /**
     * Every filter field is sent on every request, and the start value decides whether the result
     * replaces the list or is appended to it.
     */
    private fun getData() {
        MemberNetHelper.getCoachPotentialMemberList(hashMapOf<String, Any>(
                "coach_id" to coach_id,
                "start" to start,
                "rows" to rows,
                "keyword" to keyword,
                "start_time" to start_time,
                "end_time" to end_time,
                "sort" to sort,
                "level" to level,
                "source" to source,
                "get_method" to get_method
        ), object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the progress dialog is dismissed, so the list keeps its previous
            // contents.
            override fun onFailed(resultCode: Int) {

                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                // A start of 0 means a fresh load, so old rows are cleared first. For example, a
                // pull-down returning 100 rows gives a list of 100. A pull-up then sends start
                // 100, and if 40 rows come back the list and footer count become 140.
                if (start == 0) {
                    this@QianZaiSiJiaoHuiYuanActivity.list.clear()
                    commonFooterView?.setCount(this@QianZaiSiJiaoHuiYuanActivity.list.size)
                    adapter?.notifyDataSetChanged()

                }
                this@QianZaiSiJiaoHuiYuanActivity.list.addAll(resultList)
                commonFooterView?.setCount(this@QianZaiSiJiaoHuiYuanActivity.list.size)
                adapter?.notifyDataSetChanged()
            }

        })
    }


    override fun onPullDown() {
        start = 0
        getData()
    }

    override fun onPullUp() {
        // Uses the number of rows already loaded as the next offset; for example, 100 loaded rows
        // gives start 100.
        start = list.size
        getData()
    }

    //初始化空布局
    private fun addEmptyView() {
        // The empty view is added as a sibling in the list's parent, and setEmptyView lets the
        // list show it while the adapter is empty. The cast requires that parent to be a
        // ViewGroup.
        val parent = pull_fresh_listview.parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        parent.addView(emptyView)
        pull_fresh_listview.setEmptyView(emptyView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code, such as a cancel, leaves the filters and the list unchanged.
        when (resultCode) {
            100 -> {
                data?.let {
                    parseIntent2(it)
                    onPullDown()
                }
            }
        }
    }

}
