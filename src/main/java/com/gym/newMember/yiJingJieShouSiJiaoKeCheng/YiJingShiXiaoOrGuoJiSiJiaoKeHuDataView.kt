/*
 * Shows a paged pull-to-refresh list of members whose private lessons have expired, with a footer
 * count and an empty placeholder. The list field is the adapter's backing data, so each change is
 * followed by a footer update and notifyDataSetChanged. Pull gestures and the distribution
 * broadcast are only forwarded to onDataViewListener, whose owner is expected to call getData with
 * its filter params. Row actions open the member detail, remove the member, or open the
 * change-coach and distribute-coach screens for that single member.
 */
package com.gym.newMember.yiJingJieShouSiJiaoKeCheng

import android.content.Context
import android.content.Intent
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
import com.gym.net.AppNetHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.undistributeStudents.DistributeStudents2CoachActivity
import com.gym.user.Career
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.yijing_shixiao_or_guoqi_sijiao_kehu_data_view.view.*

import org.jetbrains.anko.startActivity

class YiJingShiXiaoOrGuoJiSiJiaoKeHuDataView : BasePullToRefreshView {
    private var adapter : YiJingJieShouSiJiaoKeChengAdapter? = null
    private val list = ArrayList<GymMember>()
    private var commonFooterView : CommonFooterView? = null
    var onDataViewListener : OnDataViewListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.yijing_shixiao_or_guoqi_sijiao_kehu_data_view, this)
        pullToRefreshListView.setOnRefreshListener(this)
        val listView = pullToRefreshListView.refreshableView
        listView.setOnScrollListener(IwyScrollListener())
        // The adapter gets this same list instance, so changes to list followed by
        // notifyDataSetChanged are what the rows show.
        adapter = YiJingJieShouSiJiaoKeChengAdapter(context!!, list)
        listView.adapter = adapter
        commonFooterView = CommonFooterView(context)
        listView.addFooterView(commonFooterView)
        addEmptyView()
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>(){
            override fun onItemClick(position: Int, it: GymMember) {
                PageEntrance.goToMemberDetailInfoActivity(context!!, it.member_id, 2)
            }

            override fun onDel(position: Int, it: GymMember) {
                onDelGymMember(position, it)
            }

            override fun onAlterCoach(position: Int, it: GymMember) {
                this@YiJingShiXiaoOrGuoJiSiJiaoKeHuDataView.onAlterCoach(it)
            }

            override fun onDistributeCoach(position: Int, it: GymMember) {
                this@YiJingShiXiaoOrGuoJiSiJiaoKeHuDataView.onDistributeCoach(it)
            }
        }
    }

    /**
     * The helper does the removal. The row is dropped locally only for coach users, and only after
     * the helper reports a result, whatever its code.
     */
    private fun onDelGymMember(position: Int, it: GymMember) {
        val helper = MemberRemoveForSiJiaoHelper(context)
        helper.remove(it)
        helper.setOnRemoveResultListener(object : MemberRemoveForSiJiaoHelper.OnRemoveResultListener{
            override fun onResult(resultCode: Int) {
                // Posting to the main looper keeps the list and adapter changes on the UI thread,
                // whichever thread delivers the result.
                Handler(Looper.getMainLooper()).post(object : Runnable{
                    override fun run() {
                        if(PrefUtil.getCareer() == Career.COACH.career){
                            // The member itself is removed, not the position captured at swipe time,
                            // since the list may have changed while the removal was pending.
                            list.remove(it)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                })
            }
        })
    }

    private fun onAlterCoach(it: GymMember) {
        // The one member id is passed as a string under the "memberIds" key.
        context.startActivity<PersonalCoachActivity>("memberIds" to "${it.member_id}")
    }

    private fun onDistributeCoach(it: GymMember) {
        context.startActivity<DistributeStudents2CoachActivity>("memberIds" to "${it.member_id}")
    }

    /**
     * Empties the rows and sets the footer count to zero without loading anything.
     */
    fun clear(){
        list.clear()
        commonFooterView?.setCount(list.size)
        adapter?.notifyDataSetChanged()
    }

    fun getData(pullDown: Boolean, params : HashMap<String, Any>){
        // Pages by offset: a pull down asks from 0, and a pull up asks from the number of rows
        // already held, so 40 loaded rows give start = 40. The caller's params map is changed in
        // place.
        params["start"] = if(pullDown) 0 else list.size
        AppNetHelper.getExpiredPrivateLessonMemberList(params, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure the existing rows are left as they were.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(result: List<GymMember>) {
                IProgress.getInstance().dismissProgress()

                // On a pull down the old rows are cleared first, so the result replaces them;
                // otherwise it is appended after them.
                if(pullDown){
                    list.clear()
                    commonFooterView?.setCount(list.size)
                    adapter?.notifyDataSetChanged()
                }

                list.addAll(result)
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Loads nothing itself; if onDataViewListener is null, a pull does nothing.
     */
    override fun onPullDownToRefresh() {
        onDataViewListener?.onPullDownToRefresh()
    }

    override fun onPullUpToRefresh() {
        onDataViewListener?.onPullUpToRefresh()
    }

    private fun addEmptyView(){
        // The empty view is added to the list's parent so it is part of the layout, then
        // registered as the list's empty view.
        val parent = pullToRefreshListView.parent as ViewGroup

        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")

        parent.addView(emptyView)
        pullToRefreshListView.setEmptyView(emptyView)
    }

    override fun addBroadCastAction(): ArrayList<String> {
        val filter = ArrayList<String>()
        filter.add("LD_gym_memberDistributedToCoachSuccess")
        return filter
    }

    override fun onBroadCastReceive(context: Context, intent: Intent?) {
        when(intent?.action){
            "LD_gym_memberDistributedToCoachSuccess" -> {
                // Goes through the same path as a user pull down, so a reload happens only if
                // onDataViewListener is set and calls getData.
                onPullDownToRefresh()
            }
        }
    }
}
