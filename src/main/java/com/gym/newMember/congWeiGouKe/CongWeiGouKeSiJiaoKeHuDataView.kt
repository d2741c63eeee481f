/*
 * Shows a pull-to-refresh list of members who have never bought a private lesson, with a footer
 * showing the row count and an empty view when no rows exist. The view does not decide when to
 * fetch: pull gestures go to onDataViewListener, and an outside caller supplies query params
 * through getData, which pages by offset and refills the shared list. Row clicks open member
 * details or one of two coach screens. Swipe-to-delete goes through MemberRemoveForSiJiaoHelper,
 * and only a success code drops the member locally.
 */
package com.gym.newMember.congWeiGouKe

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.gym.R
import com.gym.base.BasePullToRefreshView
import com.gym.base.IwyScrollListener
import com.gym.coach.PersonalCoachActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.MemberRemoveForSiJiaoHelper
import com.gym.member.OnMemberRemoveListener
import com.gym.net.AppNetHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.undistributeStudents.DistributeStudents2CoachActivity
import com.gym.util.PageEntrance
import kotlinx.android.synthetic.main.cong_wei_gou_ke_sijiao_kehu_data_view.view.*
import org.jetbrains.anko.startActivity

/**
 * 从未购课  私教  客户列表
 */
class CongWeiGouKeSiJiaoKeHuDataView : BasePullToRefreshView {

    constructor(context: Context) : super(context) {
        init()

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()

    }

    /**
     * This is the same instance handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged; assigning a new list would leave the adapter showing stale rows.
     */
    private val list = ArrayList<GymMember>()
    private var adapter: CongWeiGouKeSiJiaoKeHuAdapter? = null
    private var commonFooterView: CommonFooterView? = null

    override fun initViews() {
        View.inflate(context, com.gym.R.layout.cong_wei_gou_ke_sijiao_kehu_data_view, this)

        pullToRefreshListView.setOnRefreshListener(this)
        pullToRefreshListView.refreshableView.setOnScrollListener(IwyScrollListener())

        adapter = CongWeiGouKeSiJiaoKeHuAdapter(context!!, list)
        pullToRefreshListView.refreshableView.adapter = adapter

        commonFooterView = CommonFooterView(context)

        pullToRefreshListView.refreshableView.addFooterView(commonFooterView)

        addEmptyView()

        /**
         * 删除学员敞开的回调
         */
        adapter?.onMemberRemoveListener = object : OnMemberRemoveListener {
            override fun onRemove(swipeMenuLayoutA: SwipeMenuLayoutA?, position: Int, gymMember: GymMember) {
                // Posting to the main looper keeps the helper's dialog and the later list and
                // adapter changes on the UI thread, whatever thread the adapter reports from.
                Handler(Looper.getMainLooper()).post {
                    with(MemberRemoveForSiJiaoHelper(context)) {
                        remove(gymMember)
                        setOnRemoveResultListener(object : MemberRemoveForSiJiaoHelper.OnRemoveResultListener {
                            override fun onResult(resultCode: Int) {
                                when (resultCode) {
                                    // Only result code 1 removes the member; any other code just
                                    // closes the swipe menu and the row stays.
                                    1 -> {
                                        swipeMenuLayoutA?.quickClose()
                                        // The member itself is removed rather than the position
                                        // captured when the swipe began, since the list may have
                                        // changed while the removal was pending.
                                        list.remove(gymMember)
                                        adapter?.notifyDataSetChanged()
                                    }
                                    else -> {
                                        swipeMenuLayoutA?.quickClose()
                                    }
                                }
                            }

                        })
                    }

                }
            }

        }
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>() {
            override fun onItemClick(position: Int, it: GymMember) {
                PageEntrance.goToMemberDetailInfoActivity(context!!, it.member_id)
            }

            override fun onAlterCoach(position: Int, it: GymMember) {
                onAlterCoach(it)

            }

            override fun onDistributeCoach(position: Int, it: GymMember) {
                onDistributeCoach(it)
            }

        }

    }


    /**
     * 修改教练
     */
    private fun onAlterCoach(it: GymMember) {
        // The single member id is sent as a string under the "memberIds" key, the same key and
        // format onDistributeCoach uses.
        context.startActivity<PersonalCoachActivity>("memberIds" to it.member_id.toString())
    }


    /**
     * 分配教练
     */
    private fun onDistributeCoach(it: GymMember) {
        context.startActivity<DistributeStudents2CoachActivity>("memberIds" to it.member_id.toString())
    }


    /**
     * Empties the rows and resets the footer count to 0 without a network call.
     */
    fun clear() {
        list.clear()
        commonFooterView?.setCount(list.size)
        adapter?.notifyDataSetChanged()
    }


    fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        // Pull-down restarts at offset 0; a load-more uses the rows already held, e.g. 20 loaded
        // rows give start=20. The caller's params map is modified in place.
        val start = if (onPullDown) 0 else list.size
        params.put("start", start)
        AppNetHelper.getNeverPrivateLessonMemberList(params, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the progress dialog is closed, so the rows already shown stay as
            // they were.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()

            }

            override fun onResult(it: List<GymMember>) {

                IProgress.getInstance().dismissProgress()

                // A refresh clears the old rows before appending, so its results replace the list;
                // a load-more skips this branch and appends.
                if (onPullDown) {

                    list.clear()

                    commonFooterView?.setCount(list.size)

                    adapter?.notifyDataSetChanged()

                }

                list.addAll(it)

                commonFooterView?.setCount(list.size)

                adapter?.notifyDataSetChanged()

            }

        })
    }

    /**
     * 下拉更新
     */
    override fun onPullDownToRefresh() {
        // The refresh gesture is only forwarded; without a listener nothing is fetched and the
        // pull indicator is never reset here.
        onDataViewListener?.onPullDownToRefresh()

    }

    /**
     * 上拉加载更多
     */
    override fun onPullUpToRefresh() {
        onDataViewListener?.onPullUpToRefresh()
    }

    private fun addEmptyView() {
        (pullToRefreshListView.parent as ViewGroup).apply {
            val emptyView = BaseEmptyView(context).apply {
                setEmptyIcon(R.drawable.empty_icon_member)
                setEmptyText("暂无会员")
            }
            addView(emptyView)

            pullToRefreshListView.setEmptyView(emptyView)

        }
    }

    var onDataViewListener: OnDataViewListener? = null
}
