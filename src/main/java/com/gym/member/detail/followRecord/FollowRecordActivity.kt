/*
 * Shows a member's follow-up records in one list, kept oldest first and loaded ten rows at a time
 * through MemberDetailNetHelper.getMemberFollowList. The fields start, start_time, end_time,
 * filterType, sort and isPulling together describe the next request. The header listener, the two
 * pull gestures and the input view each set these fields and then call getData, whose onResult
 * either replaces the list or merges new records into it. A separate month query turns a month's
 * records into distinct day values and broadcasts them through BroadcastHelper. Times are handled
 * in seconds.
 */
package com.gym.member.detail.followRecord

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import androidx.core.view.isVisible
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonTitleView
import com.gym.calendar.one.ICalendarTempValue
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.OnNewItemClickListener
import com.gym.member.detail.MemberDetailNetHelper
import com.gym.member.detail.expression.CommonFooterViewA
import com.gym.member.detail.guider.GuiderHelper
import com.gym.user.Career
import com.gym.util.BroadcastHelper
import com.gym.util.CareerUtils
import com.gym.util.ILog
import com.gym.util.KeyBoardUtil
import com.gym.util.PrefUtil
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.activity_follow_record.*

class FollowRecordActivity : BaseKotlinActivity() {

    private var memberId = 0
    private var coachId = 0
    private var sellId = 0
    private var start_time : Long = 0

    private var end_time : Long = 0

    // Backing list shared with the adapter; after every result it holds no two records with the
    // same follow_id and is sorted by ctime ascending, so index 0 is the oldest and the last index
    // the newest.
    private val list = ArrayList<FollowRecord>()
    private var filterType = 1 // 选择跟进记录类型
    private var sort = 1 // 每次请求排序方式
    private var start = 0 // 分页起始行
    // When true, getData leaves "start" out of the request and its result is merged into the list
    // instead of replacing it; filter changes and newly added records set it back to false.
    private var isPulling = false // 是否在做下拉加载或者上拉加载
    private var adapter : FollowRecordAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow_record)
        initActivity(false)
        // Stores the day-start value for the current time in seconds as the shared selected
        // timestamp before the first load.
        ICalendarTempValue.selectTimestamp = DateHelper.getDayStartTimestamp(System.currentTimeMillis() / 1000)
        getData()
        // 非管理员显示引导
        val career = PrefUtil.getCareer()
        if (career != Career.MGR.career && career != Career.SUPPER_MGR.career) {
            GuiderHelper.showGuiderB(this)
        }
    }

    override fun getIntentData() {
        memberId = intent.getIntExtra("memberId", 0)
        coachId = intent.getIntExtra("coachId", 0)
        sellId = intent.getIntExtra("sellId", 0)
    }

    override fun initTitle() {
        commonTitleView.setCenterTitleText("跟进记录")
        commonTitleView.setDividerLineVisibility(View.GONE)
        commonTitleView.setStatusBarVisibility(View.GONE)
        commonTitleView.setOnTitleClickListener(object :
            CommonTitleView.OnTitleClickListener{ override fun onLeftBtnClick() {finish() } })
    }

    override fun initViews() {
        // The input for adding records is shown only when CareerUtils grants follow permission for
        // this member's coach and seller ids.
        val hasPermission = CareerUtils.hasFollowPermission(coachId, sellId)
        recordInputView.isVisible = hasPermission

        recordInputView.memberId = (memberId)

        adapter = FollowRecordAdapter(this, list)
        listView.adapter = adapter

        val footerView = CommonFooterViewA(context)
        listView.addFooterView(footerView)

        addEmptyView()

       // Pulling down loads older history; the spinner closes after a fixed 250 ms, whether or not
       // the request below has finished.
       smartRefreshLayout.setOnRefreshListener {
            Handler(Looper.getMainLooper()).postDelayed(
                Runnable { smartRefreshLayout.finishRefresh()
                    smartRefreshLayout.resetNoMoreData()
                }, 250)

           onPullDown()
        }
        // Loading more asks for records newer than the newest one shown, and also stops its
        // spinner after 250 ms.
        smartRefreshLayout.setOnLoadMoreListener {
            Handler(Looper.getMainLooper()).postDelayed(
                Runnable { smartRefreshLayout.finishLoadMore()
                }, 250)

           onPullUp()
        }

        listView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Returning false leaves the touch event to the list, so it still scrolls while
                // the keyboard is hidden.
                KeyBoardUtil.hideKeyBoard(this@FollowRecordActivity)
                return false
            }
        })

        listView.setOnScrollListener(object : AbsListView.OnScrollListener{
            internal var SCROLL_STATE_IDLE = 0
            internal var SCROLL_STATE_TOUCH_SCROLL = 1
            internal var SCROLL_STATE_FLING = 2
            override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
                when(scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        // count includes the footer view, so this is true only when the footer row
                        // at the very end is visible; the jump-to-bottom button is then hidden.
                        if (absListView.lastVisiblePosition == absListView.count-1){
                            bottomImgView.isVisible = false
                        }else if (list.size >= 10){
                            bottomImgView.isVisible = true
                        }else{
                            bottomImgView.isVisible = false
                        }
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {}

                }
            }

            override fun onScroll(
                absListView: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {

            }

        })
    }

    override fun initListener() {
        followRecordHeaderView.onFollowRecordHeaderClickListener = (object :
            OnFollowRecordHeaderClickListener(){
            // A new date range restarts paging from row 0 with type 1 and sort 1, so its result
            // replaces the list.
            override fun onTimestampChange(startTimestamp: Long, endTimestamp: Long) {
                isPulling = false
                start = 0
                filterType = 1

                this@FollowRecordActivity.start_time = startTimestamp
                this@FollowRecordActivity.end_time = endTimestamp
                this@FollowRecordActivity.sort = 1

                getData()
            }

            // A type change drops any date range and reloads that type from row 0.
            override fun onRecordTypeChange(type: Int) {
                isPulling = false
                filterType = type

                start = 0

                start_time = 0
                end_time = 0
                sort = 1

                getData()
            }

            // Month changes leave the list alone and only refresh the per-day values through
            // getMonthPeriodData.
            override fun onMonthPeriodTimestampChange(monthStartTimestamp: Long, monthEndTimestamp: Long) {
                getMonthPeriodData(monthStartTimestamp, monthEndTimestamp)
            }


        })

        recordInputView.onNewItemClickListener = (object : OnNewItemClickListener<Int>{
            override fun onItemClick(it: Int) {
                // After a new record is added, the list is re-queried from the start with the
                // current filters; time bounds left over from a pull are cleared.
                if (isPulling) {
                    isPulling = false
                    start_time = 0
                    end_time = 0
                    sort = 1
                }
                start = 0
                getData()
            }

        })

        bottomImgView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Position list.size is the footer row right after the last record, so this
                // scrolls to the very end.
                listView.smoothScrollToPosition(list.size)
            }
        })

    }

    private fun addEmptyView(){

    }

    // Asks for records up to the oldest one shown: start_time 0, end_time set to that record's
    // ctime, sort 1.
    private fun onPullDown(){
        isPulling = true
        start_time = 0
        // With an empty list the request carries end_time 0, the same bounds as the first load.
        if (list.isEmpty()) end_time = 0 else end_time = list[0].ctime
        sort = 1
        ILog.e("-----下拉加载历史数据------")
        ILog.e("-----start_time: "+start_time+"  ---- end_time： "+DateHelper.timestampFormat(end_time, "yyyy-MM-dd HH:mm"))
        getData()
    }

    // Asks for records from the newest one shown up to the current time in seconds, with sort 2.
    private fun onPullUp(){
        isPulling = true
        if (list.isEmpty()) start_time = 0 else start_time = list[list.size-1].ctime

        end_time = System.currentTimeMillis()/1000
        sort = 2
        getData()
    }


    private fun getData(){
        val paramsMap = HashMap<String, Any?>()
        paramsMap["member_id"] = memberId
        // A pull is located by its time window, so the row offset is sent only for ordinary loads.
        if (!isPulling) paramsMap["start"] = start
        paramsMap["rows"] = 10
        paramsMap["start_time"] = start_time
        paramsMap["end_time"] = end_time

        paramsMap["filter_type"] = filterType
        paramsMap["sort"] = sort
        ILog.e("---------filter_type------:: "+filterType)

        MemberDetailNetHelper.getMemberFollowList(paramsMap, object : OnCommonNetListener<FollowRecord>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(this@FollowRecordActivity.context)
            }

            override fun onFailed(resultCode : Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<FollowRecord>) {
                IProgress.getInstance().dismissProgress()

                // Only a non-pull load from row 0 clears the list; pulls keep what is shown and
                // add to it.
                if (start==0 && !isPulling) {
                    list.clear()
                    adapter?.notifyDataSetChanged()
                }

                (resultList as MutableList<FollowRecord>).forEach {
                    val followRecord = it
                    // contains uses FollowRecord.equals, so a record whose follow_id is already
                    // listed is skipped; this keeps overlapping pull windows from adding
                    // duplicates.
                    if (!list.contains(followRecord)) list.add(followRecord)
                }

                // Requests come back in either sort order, so the whole list is sorted again by
                // ctime ascending; a record with ctime 100 then sits before one with 200,
                // whichever request brought it.
                if (list.size>1) list.sortBy {
                    it.ctime
                }
                adapter?.notifyDataSetChanged()

                // Ordinary loads scroll to the footer so the newest record is in view; pulls keep
                // the current scroll position.
                if (!isPulling){
                    if (!list.isEmpty()){
                        listView.smoothScrollToPosition(list.size)
                    }
                }

                // Fewer than ten records fit without a jump button, so it is forced hidden.
                if (list.size < 10){
                    bottomImgView.isVisible = false
                }


            }

        })
    }


    // Requests up to 1000 records of type 1 in the given window, reusing the current start and
    // sort, and reduces them to distinct day values.
    private fun getMonthPeriodData(newStartTime : Long, newEndTime : Long){
        val paramsMap = HashMap<String, Any?>()
        paramsMap["member_id"] = memberId
        paramsMap["start"] = start
        paramsMap["rows"] = 1000
        paramsMap["start_time"] = newStartTime
        paramsMap["end_time"] = newEndTime

        paramsMap["filter_type"] = 1
        paramsMap["sort"] = sort
        ILog.e("---------一个月的跟进记录------:: "+filterType+"   start_time: "+ DateHelper.timestampFormat(newStartTime, "yyyy-MM-dd HH:mm:ss")+
                "     end_time: "+ DateHelper.timestampFormat(newEndTime, "yyyy-MM-dd HH:mm:ss"))

        MemberDetailNetHelper.getMemberFollowList(paramsMap, object : OnCommonNetListener<FollowRecord>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(this@FollowRecordActivity.context)
                // An empty list is broadcast first, and again on failure, so listeners clear the
                // old day values before new ones arrive.
                BroadcastHelper.onFollowRecordChange(mutableListOf())
            }

            override fun onFailed(resultCode : Int) {
                IProgress.getInstance().dismissProgress()
                BroadcastHelper.onFollowRecordChange(mutableListOf())
            }

            override fun onResult(resultList: List<FollowRecord>) {
                IProgress.getInstance().dismissProgress()

                val monthCtimeList = mutableListOf<Long>()
                for (it in resultList as MutableList<FollowRecord>) {
                    // Each ctime is passed through getDayStartTimestamp, and a value already
                    // collected is not added again, so two records that map to the same day value
                    // add one entry.
                    val ctime = DateHelper.getDayStartTimestamp(it.ctime)

                    ILog.e("-----月跟进记录----ctime: "+ DateHelper.timestampFormat(it.ctime, "yyyy-MM-dd HH:mm:ss"))
                    if (!monthCtimeList.contains(ctime)){
                        monthCtimeList.add(ctime)
                    }
                }

                // The distinct values are broadcast in the order their first record appeared in
                // the result.
                BroadcastHelper.onFollowRecordChange(monthCtimeList)

            }

        })
    }


}
