/*
 * Searches gym members by the keyword typed into the title bar and lets the user pick one for a
 * reservation. Submitting a search or pulling down resets the offset to 0 and queries again, while
 * pulling up uses the current list size as the offset so the next page is appended. Results are
 * merged into the list that backs the adapter, skipping members already present. Tapping a row
 * closes the screen and passes the member to the listener held in CommonTempConfig.
 */
package com.gym.courseMgr

import android.os.Bundle
import android.view.ViewGroup
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.GymMember
import com.gym.member.MemberNetHelper
import com.gym.undistributeMember.CommonSearchTitleLayoutView
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.CommonTempConfig
import com.handmark.pulltorefresh.library.PullToRefreshListView
import kotlinx.android.synthetic.main.activity_reservation_member_search.*

class ReservationMemberSearchActivity : BasePullToRefreshActivity() {

    // Offset sent with each search. At 0 the results replace the list; any other value appends
    // them as a further page.
    private var start = 0

    var list = arrayListOf<GymMember>()
    var adapter: ReservationMemberAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_member_search)
        initActivity(true)
    }

    override fun initViews() {
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {
            override fun onTextChangedListener(s: CharSequence) {}

            override fun onCancel() {
                runOnUiThread {
                    onBackPressed()
                }
            }

            // Clearing the search box empties the shown results without a network call, so the
            // empty view appears.
            override fun onClear() {
                list.clear()
                adapter?.notifyDataSetChanged()
            }

            // The keyword is not passed on here, because startSearch reads it again from the title
            // view.
            override fun onSearch(keyWord: String) {
                onPullDown()
            }
        }
        pullToRefreshListView.setOnRefreshListener(this)
        pullToRefreshListView.setOnScrollListener(IwyScrollListener())
        adapter = ReservationMemberAdapter(context!!, list)
        pullToRefreshListView.refreshableView.adapter = adapter
        addEmptyView()
        adapter?.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<GymMember> {
            override fun onItemClick(position: Int, it: GymMember) {
                runOnUiThread {
                    onBackPressed()
                }
                // If CommonTempConfig holds no listener, the chosen member is dropped and the
                // screen still closes.
                CommonTempConfig.onChooseReservationMemberListener?.onSelect(it)
            }
        }
    }

    private fun startSearch() {
        MemberNetHelper.commonMemberSearch(context!!, commonSearchTitleLayoutView.getSearchText(), start, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed() {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                // On a fresh search the old results are removed first, so a keyword with no
                // matches leaves the list empty.
                if (start == 0) {
                    list.clear()
                    adapter?.notifyDataSetChanged()
                }
                for (it in resultList) {
                    // Members already in the list, compared by GymMember equality, are skipped so
                    // that overlapping pages add no repeats.
                    if (!list.contains(it)) {
                        list?.add(it)
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun addEmptyView() {
        // The view is added to the list's parent layout and set as the list's emptyView, so it
        // shows whenever the adapter has no rows.
        val view = BaseEmptyView(context)
        view.setEmptyIcon(R.drawable.empty_icon_member)
        view.setEmptyText("暂无会员")
        (pullToRefreshListView.refreshableView.parent as ViewGroup).addView(view)
        pullToRefreshListView.refreshableView.emptyView = view
    }

    override fun onPullDown() {
        start = 0
        startSearch()
    }

    override fun onPullUp() {
        // For example, with 20 members shown the next request asks from offset 20.
        start = list.size
        startSearch()
    }
}
