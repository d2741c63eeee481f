/*
 * Builds a lesson filter row with three choices: all lessons (pl_id 0) or one of two remembered
 * lessons kept in SharedPreferences under "pl_id1" and "pl_id2". initViews opens the preference
 * file and, when neither slot is stored, seeds the slots from the first two courses in CourseList.
 * setParams or a pick from CommonLessonSelectDialog then runs readSharedPreferences, which
 * highlights the matching slot and refreshes both labels. Tapping a slot and reset only change
 * pl_id, which the host screen reads back later. initViews must set sharedPreferences before
 * setParams or readSharedPreferences run, because both dereference it with !!.
 */
package com.gym.salesreport.coach

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.init.CourseList
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.common_lessons_filter_layout_view.view.*

class CommonLessonsFilterLayoutView : BaseRelativeLayout {
    var sharedPreferences: SharedPreferences? = null

    // 选中的
    var pl_id = 0
    private var pl_id1 = 0
    private var pl_id2 = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_lessons_filter_layout_view, this)

        // Joining the uid and the activity's localClassName gives each user and screen pair its
        // own two slots; the cast throws ClassCastException if this view is inflated with a
        // context that is not an Activity.
        val key = PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(key, Activity.MODE_PRIVATE)

        // 固定文案
        commonLessonLayoutView.setItem1Text("全部私教课程")

        setDef()
    }

    /**
     * 没有存过的情况下，默认取查询的结果的前两个
     */
    private fun setDef() {
        // A value of 0 means the slot was never stored, so seeding runs only when both slots read
        // 0.
        val pl11 = sharedPreferences!!.getInt("pl_id1", 0)
        val pl22 = sharedPreferences!!.getInt("pl_id2", 0)
        // 都没有存过的情况下
        if (pl11 == 0 && pl22 == 0) {
            // For example, courses [A(5), B(8), C(9)] store 5 and 8, while a single course fills
            // only slot one.
            val allCourses = CourseList.getAllCourses()
            if (allCourses.isEmpty()) {
                return
            }
            // 取第一个
            val pl1 = allCourses[0]
            commonLessonLayoutView.setItem2Text(pl1.title)
            sharedPreferences!!.edit().putInt("pl_id1", pl1.pl_id).commit()

            if (allCourses.size == 1) {
                return
            }

            val pl2 = allCourses[1]
            commonLessonLayoutView.setItem3Text(pl2.title)
            sharedPreferences!!.edit().putInt("pl_id2", pl2.pl_id).commit()
        }
    }

    fun setParams(pl_id: Int) {
        this.pl_id = pl_id
        readSharedPreferences()
    }

    // For example, with slots 5 and 8 and pl_id 12, slot one becomes 12 and slot two becomes 5, so
    // 8 is dropped; both are saved and slot one is highlighted, while pl_id 0 only highlights
    // "all".
    internal fun readSharedPreferences() {
        pl_id1 = sharedPreferences!!.getInt("pl_id1", 0)
        pl_id2 = sharedPreferences!!.getInt("pl_id2", 0)

        // 显示选中
        if (pl_id == 0) {
            commonLessonLayoutView.setItemSelected(0)
        } else if (pl_id == pl_id1) {
            commonLessonLayoutView.setItemSelected(1)
        } else if (pl_id == pl_id2) {
            commonLessonLayoutView.setItemSelected(2)
        } else {
            // 不是这两个的话，放到第一个中去，原来的第一个移到第二个
            var tempPluId = pl_id1

            pl_id1 = pl_id
            pl_id2 = tempPluId

            commonLessonLayoutView.setItemSelected(1)
            sharedPreferences!!.edit().putInt("pl_id1", pl_id1).commit()
            sharedPreferences!!.edit().putInt("pl_id2", pl_id2).commit()
        }

        val courseNameMapping = CourseList.getCourseNameMapping()

        // A slot holding 0 keeps whatever label it already shows.
        if (pl_id1 != 0) {
            commonLessonLayoutView.setItem2Text(courseNameMapping.get(pl_id1))
        }
        if (pl_id2 != 0) {
            commonLessonLayoutView.setItem3Text(courseNameMapping.get(pl_id2))
        }
    }

    override fun initListener() {
        // 课程选择行的点击事件
        commonLessonLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var commonLessonSelectDialog = CommonLessonSelectDialog(context)
                commonLessonSelectDialog.show()

                // 添加选中监听器
                commonLessonSelectDialog.onLessonSelectListener = object : OnLessonSelectListener {
                    override fun onSelect(course: CourseList) {
                        // 更新选中值
                        pl_id = course.pl_id
                        // 更新操作
                        readSharedPreferences()
                    }

                }
            }

        })

        // Tapping a slot copies that slot's stored id into pl_id without writing preferences, so
        // an empty slot two yields pl_id 0, the same as "all".
        commonLessonLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                when (item) {
                    0 -> {
                        pl_id = 0
                    }
                    1 -> {
                        pl_id = pl_id1
                    }
                    2 -> {
                        pl_id = pl_id2
                    }
                }
            }
        }
    }

    // Clears the choice back to "all" but keeps both remembered slots in preferences.
    fun reset() {
        pl_id = 0
        commonLessonLayoutView.setItemSelected(0)
    }

}
