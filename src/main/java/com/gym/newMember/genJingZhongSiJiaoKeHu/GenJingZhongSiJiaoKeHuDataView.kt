/*
 * Shows a pull-to-refresh list of members loaded by MemberNetHelper.getCoachFollowMemberList and
 * paged by offset. Pull gestures are only forwarded to onDataViewListener. Rows arrive solely
 * through getData, which fills the list and updates the adapter and the footer count. The
 * adapter's callbacks remove a member through MemberRemoveForSiJiaoHelper, open member details, or
 * hand the member to CoachMemberCountListActivity through TempDataConfig.
 */
package com.gym.newMember.genJingZhongSiJiaoKeHu

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.gym.R
import com.gym.base.BasePullToRefreshView
import com.gym.base.IwyScrollListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.MemberNetHelper
import com.gym.member.MemberRemoveForSiJiaoHelper
import com.gym.member.OnMemberRemoveListener
import com.gym.member.detail.TempDataConfig
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.newMember.genJingZhonSiJiaoHuiYuan.GenJinZhongSiJiaoHuiYuanAdapter
import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachMemberCountListActivity
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.PageEntrance

import kotlinx.android.synthetic.main.gen_jing_zhong_sijiao_kehu_data_view.view.*

import org.jetbrains.anko.startActivity

/**
 *      跟进中私教客户
 */
class GenJingZhongSiJiaoKeHuDataView : BasePullToRefreshView {


    private var adapter: GenJinZhongSiJiaoHuiYuanAdapter? = null
    /**
     * Passed to the adapter in initViews. Each change to it here is followed by
     * notifyDataSetChanged so the ListView redraws.
     */
    private val list = ArrayList<GymMember>()
    var onDataViewListener: OnDataViewListener? = null
    private var commonFooterView: CommonFooterView? = null

    /**
     * Bound to the main looper, so work posted from the removal callback runs on the UI thread.
     */
    private val mHandler:Handler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.gen_jing_zhong_sijiao_kehu_data_view, this)

        pullToRefreshListView.setOnRefreshListener(this)
        val listView = pullToRefreshListView.refreshableView
        listView.setOnScrollListener(IwyScrollListener())

        // adapter and commonFooterView stay null until this runs, which is why later code reaches
        // them with ?.
        adapter = GenJinZhongSiJiaoHuiYuanAdapter(context!!, list)
        listView.adapter = adapter
        commonFooterView = CommonFooterView(context)
        listView.addFooterView(commonFooterView)

        addEmptyView()

        adapter?.run {
            onMemberRemoveListener = object : OnMemberRemoveListener {
                override fun onRemove(a: SwipeMenuLayoutA, i: Int, member: GymMember) {
                    // The removal is posted to the main thread rather than run inside the swipe
                    // callback.
                    mHandler.post(object : Runnable {
                        override fun run() {
                            val removeForSiJiaoHelper = MemberRemoveForSiJiaoHelper(this@GenJingZhongSiJiaoKeHuDataView.context)
                            removeForSiJiaoHelper.remove(member)
                            removeForSiJiaoHelper.setOnRemoveResultListener(object : MemberRemoveForSiJiaoHelper.OnRemoveResultListener {
                                override fun onResult(result: Int) {
                                    // 1 means the member was removed
                                    when (result) {
                                        // On success the row at index i, captured when the swipe
                                        // fired, is dropped and the list redrawn. Any other result
                                        // only closes the swipe menu and leaves the row.
                                        1 -> {
                                            a.quickClose()
                                            this@GenJingZhongSiJiaoKeHuDataView.list.removeAt(i)
                                            adapter?.notifyDataSetChanged()
                                        }
                                        else -> {
                                            a.quickClose()
                                        }
                                    }
                                }

                            })
                        }
                    })
                }
            }
        }
        adapter?.run {
            onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>() {
                override fun onItemClick(position: Int, it: GymMember) {
                    PageEntrance.goToMemberDetailInfoActivity(this@GenJingZhongSiJiaoKeHuDataView.context!!, it.member_id)
                }

                override fun onAlterCoach(position: Int, it: GymMember) {
                    // The member reaches the next screen through the TempDataConfig holder, not
                    // intent extras.
                    TempDataConfig.distributeMember = it
                    this@GenJingZhongSiJiaoKeHuDataView.context?.run {
                        startActivity<CoachMemberCountListActivity>()
                    }
                }
            }
        }
    }

    /**
     * Empties the rows and sets the footer count to 0.
     */
    fun clear() {
        list.clear()
        commonFooterView?.setCount(list.size)
        adapter?.notifyDataSetChanged()
    }

    fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        // Offset paging writes into the caller's params map. A pull-down asks from 0; otherwise it
        // asks from the number of rows already held. For example, with 20 rows loaded, a pull-up
        // sends start 20.
        params["start"] = if (onPullDown) 0 else list.size
        MemberNetHelper.getCoachFollowMemberList(params, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // A failure only hides the progress; the list keeps its rows.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(memberList: List<GymMember>) {
                IProgress.getInstance().dismissProgress()

                // A pull-down clears the old rows before appending the new page, so the page
                // replaces them. Otherwise the page is appended after the existing rows.
                if (onPullDown) {
                    list.clear()
                    commonFooterView?.setCount(list.size)
                    adapter?.notifyDataSetChanged()
                }
                list.addAll(memberList)
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * Loads nothing itself; the listener decides what to fetch.
     */
    override fun onPullDownToRefresh() {
        onDataViewListener?.onPullDownToRefresh()
    }

    override fun onPullUpToRefresh() {
        onDataViewListener?.onPullUpToRefresh()
    }

    /**
     * The empty view is added to the list's parent and registered with setEmptyView, so it shows
     * while the adapter has no rows.
     */
    private fun addEmptyView() {
        val viewParent = pullToRefreshListView.parent as ViewGroup
        val emptyView = BaseEmptyView(context)
                .apply {
                    setEmptyIcon(R.drawable.empty_icon_member)
                    setEmptyText("暂无会员")
                }
        viewParent.addView(emptyView)
        pullToRefreshListView.setEmptyView(emptyView)
    }

}
