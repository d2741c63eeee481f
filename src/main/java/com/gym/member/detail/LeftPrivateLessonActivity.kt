/*
 * Screen listing a member's private lesson orders. memberId comes from the intent. The list is
 * shared with LeftPrivateLessonAdapter and is refilled in place when
 * getMemberPrivateLessonOrderList returns. An empty view appears while the list has no rows.
 * Tapping a row opens PrivateLessonDetailActivity with the member id and the tapped course's
 * order_id.
 */
package com.gym.member.detail

import android.os.Bundle
import android.view.ViewGroup
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.courseSubscribe.Course
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.OnNewItemClickListener
import com.gym.member.detail.expression.CommonFooterViewA
import kotlinx.android.synthetic.main.activity_left_private_lesson.*
import org.jetbrains.anko.startActivity

class LeftPrivateLessonActivity:BaseKotlinActivity() {
    private var memberId = 0
    private var adapter: LeftPrivateLessonAdapter? = null
    /**
     * The adapter holds this same list instance, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private val list = ArrayList<Course>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_left_private_lesson)
        initActivity(true)
        getData()
    }

    override fun getIntentData() {
        // If the extra is missing, memberId is 0 and that is what gets requested.
        memberId = intent.getIntExtra("memberId", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("私教课程")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }
        }
    }

    override fun initViews() {
        adapter = LeftPrivateLessonAdapter(context!!, list)
        listView.adapter = adapter
        addEmptyView()
        // A CommonFooterViewA is appended below the last row.
        listView.addFooterView(CommonFooterViewA(context))

        adapter?.onNewItemClickListener = object : OnNewItemClickListener<Course> {
            override fun onItemClick(newItem: Course) {
                // Forwards memberId and the tapped course's order_id to the detail screen.
                startActivity<PrivateLessonDetailActivity>("memberId" to memberId,"orderId" to (newItem.order_id))
            }
        }
    }

    private fun getData() {
        MemberDetailNetHelper.getMemberPrivateLessonOrderList(memberId,object:OnCommonNetListener<Course>(){
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                // On failure the progress indicator is hidden and the list keeps its previous
                // rows, so the empty view shows if nothing has loaded yet.
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<Course>) {
                IProgress.getInstance().dismissProgress()
                // Clearing before addAll makes each response replace the rows instead of appending
                // to them.
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun addEmptyView() {
        // The empty view is added to the list's parent so it is in the layout. ListView shows it
        // whenever the adapter has no items.
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无私教课程")
        (listView.parent as ViewGroup).addView(emptyView)
        listView.emptyView = emptyView
    }
}
