/*
 * A full-screen dialog that lists the courses of the given members and reports the one tapped.
 * setParams starts a network fetch that refills the shared list and refreshes the adapter. Tapping
 * a row dismisses the dialog and passes that course to onMemberCourseSelectListener. An
 * empty-state view sits beside the ListView and shows when no courses come back.
 */
package com.gym.courseMgr

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseSubscribe.Course
import com.gym.empty.BaseEmptyView
import kotlinx.android.synthetic.main.choose_course_dialog.*

/**
 * 选择会员的课程
 */

class ChooseCourseDialog(context: Context) : BaseFullScreenDialog(context) {

    // The dialog owns this list and passes the same instance to the adapter, so filling it in
    // place is what the adapter displays.
    private val list = ArrayList<Course>()

    private var adapter: ChooseCourseDialogAdapter? = null

    //选择课程
    var onMemberCourseSelectListener: OnMemberCourseSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_course_dialog)

        // Runs after setContentView, so the synthetic views used by the init hooks exist.
        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择课程")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        }
    }

    override fun initViews() {
        adapter = ChooseCourseDialogAdapter(context, list)
        listView.adapter = adapter

        addEmptyView()

        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                dismiss()
                // The list is unchanged by dismiss, so position still indexes the tapped course;
                // the ListView has no header rows to offset it.
                onMemberCourseSelectListener?.onSelect(list[position])
            }
        }

    }

    // A comma-style string of member ids is passed through as given.
    fun setParams(memberIds:String){
        //获取会员课程
        getData(memberIds)
    }

    private fun getData(memberIds:String) {
        CourseMgrNetHelper.getMembersCourse(context, memberIds, object : OnCommonNetListener<Course>() {
            override fun onResult(resultList: List<Course>) {
                // Replaces the contents rather than appending. If the result arrives before
                // onCreate, the adapter is still null, but the list is filled and the adapter
                // created later reads it.
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun addEmptyView() {
        listView.parent.let {
            val parent = it as ViewGroup
            val emptyView = BaseEmptyView(context)

            emptyView.let {
                it.setEmptyIcon(R.drawable.empty_icon_member)
                it.setEmptyText("暂无课程")
                // Inserts the view as the third child of the ListView's parent, so the parent must
                // already have at least two children or addView throws.
                parent.addView(it, 2)
            }

            // The ListView hides itself and shows this view while the adapter has no items.
            listView.emptyView = emptyView
        }
    }



}
