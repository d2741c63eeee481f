/*
 * Shows a pull-to-refresh list of GymMember rows with a footer count and an empty placeholder. The
 * host sets onDataViewListener, and pull gestures are passed on to it. The host answers by calling
 * getData with its own query params, and the results are merged into the one list that the adapter
 * and footer both read. Swiping a row to remove it runs MemberRemoveForSiJiaoHelper and drops the
 * member when the result is 1. Clicking a row opens the member detail page, and clear empties the
 * list without a network call.
 */
package com.gym.newMember.siJiaoHuiYuan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup

import com.gym.R
import com.gym.base.BasePullToRefreshView
import com.gym.base.IwyScrollListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.MemberRemoveForSiJiaoHelper
import com.gym.member.OnMemberItemDataClickListener
import com.gym.member.OnMemberRemoveListener
import com.gym.net.AppNetHelper
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.PageEntrance
import kotlinx.android.synthetic.main.sijiao_huiyuan_data_view.view.*

class SiJiaoHuiYuanDataView : BasePullToRefreshView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
    // so the rows stay in step.
    private val list = ArrayList<GymMember>()
    private var adapter: SiJiaoHuiYuanAdapter? = null
    private var commonFooterView:CommonFooterView?=null
    var onDataViewListener: OnDataViewListener?=null

    override fun initViews() {
        // Inflates into this view itself, so the synthetic pullToRefreshListView reference used
        // below depends on this line running first.
        inflate(context, R.layout.sijiao_huiyuan_data_view,this)
        pullToRefreshListView.setOnRefreshListener(this)
        val listView=pullToRefreshListView.refreshableView
        listView.setOnScrollListener(IwyScrollListener())
        adapter=SiJiaoHuiYuanAdapter(context!!,list)
        listView.adapter=adapter
        // The footer shows how many members are loaded and is given list.size after every change
        // to the list.
        commonFooterView= CommonFooterView(context)
        listView.addFooterView(commonFooterView)
        addEmptyView()

        adapter?.onMemberRemoveListener = object:OnMemberRemoveListener{
            override fun onRemove(swipeMenuLayoutA: SwipeMenuLayoutA, position: Int, gymMember: GymMember) {
                // The removal is posted to the main looper, so the helper work and the later list
                // and adapter updates run on the UI thread.
                val handler= Handler(Looper.getMainLooper())
                handler.post {
                    val helper= MemberRemoveForSiJiaoHelper(context)
                    helper.remove(gymMember)
                    helper.setOnRemoveResultListener(object :MemberRemoveForSiJiaoHelper.OnRemoveResultListener{
                        override fun onResult(result: Int) {
                            // A result of 1 closes the swipe menu and removes the row; any other
                            // value only closes the swipe menu and leaves the row in place.
                            when(result){
                                 1 -> {
                                     swipeMenuLayoutA.quickClose()
                                     // The member itself is removed, not the position captured at swipe time,
                                     // since the list may have changed while the removal was pending.
                                     list.remove(gymMember)
                                     adapter?.notifyDataSetChanged()
                                 }
                                else -> swipeMenuLayoutA.quickClose()
                            }
                        }

                    })
                }
            }
        }
        adapter?.onMemberItemDataClickListener = object:OnMemberItemDataClickListener{
            override fun onItemClick(position: Int, member: GymMember) {
                // Passes the member's member_id with the constant 2 to the detail page.
                PageEntrance.goToMemberDetailInfoActivity(context!!,member.member_id,2)
            }

        }
    }

    //1.清除会员列表
    fun clear(){
        list.clear()
        commonFooterView?.setCount(list.size)
        adapter?.notifyDataSetChanged()
    }

    //2.获取会员列表数据
    fun getData(onPullDown: Boolean,params:HashMap<String,Any>){
        // Paging offset: a pull-down restarts at 0 and a pull-up continues after the rows already
        // loaded, so with 20 members shown the next request starts at 20. This overwrites any
        // start the caller put in params.
        params["start"]=if (onPullDown) 0 else list.size
        AppNetHelper.getCoachFormalMemberList(params,object:OnCommonNetListener<GymMember>(){
                override fun onStart() {
                    IProgress.getInstance().showProgress(context)
                }

                // On failure only the progress is dismissed, and the rows already shown stay as
                // they were.
                override fun onFailed(result: Int) {
                    IProgress.getInstance().dismissProgress()
                }

                override fun onResult(list: List<GymMember>) {
                    IProgress.getInstance().dismissProgress()
                    // On a refresh, the old rows are cleared only when new data arrives, so they
                    // stay visible while loading. The parameter named list shadows the field,
                    // which is why the field is reached through the qualified this.
                    if (onPullDown){
                        this@SiJiaoHuiYuanDataView.list.clear()
                        commonFooterView?.setCount(this@SiJiaoHuiYuanDataView.list.size)
                        adapter?.notifyDataSetChanged()
                    }
                    // An empty page adds nothing, so the rows and footer count stay unchanged on a
                    // pull-up.
                    this@SiJiaoHuiYuanDataView.list.addAll(list)
                    commonFooterView?.setCount(this@SiJiaoHuiYuanDataView.list.size)
                    adapter?.notifyDataSetChanged()
                }
            })

    }

    private fun addEmptyView(){
        val emptyView= BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        (pullToRefreshListView.parent as ViewGroup).addView(emptyView)
        pullToRefreshListView.setEmptyView(emptyView)
    }

    // Loads nothing by itself; if no onDataViewListener is set, a pull does nothing.
    override fun onPullDownToRefresh() {
        //下拉刷新
        onDataViewListener?.onPullDownToRefresh()
    }

    override fun onPullUpToRefresh() {
        //上拉加载更多
        onDataViewListener?.onPullUpToRefresh()
    }

}
