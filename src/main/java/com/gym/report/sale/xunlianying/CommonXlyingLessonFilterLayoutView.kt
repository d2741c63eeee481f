/*
 * Filter control for picking a training camp lesson. Its current choice is held in tc_id, where 0
 * means all lessons. A quick-select row shows "all" and the two lessons chosen most recently. That
 * history is stored in SharedPreferences for each user and each screen. initViews must run before
 * setParams, because readSharedPreferences dereferences sharedPreferences with !!. A choice made
 * in XlyLessionSelectDialog goes through readSharedPreferences, which updates the history and the
 * highlighted item.
 */
package com.gym.report.sale.xunlianying

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.init.XunLianYingLesson
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil

class CommonXlyingLessonFilterLayoutView : BaseRelativeLayout {

    var sharedPreferences: SharedPreferences? = null
    /**
     * Readable by the host screen; 0 stands for the "all" item.
     */
    var tc_id: Int = 0
    /**
     * Lesson ids shown as quick items 1 and 2; 0 marks an empty slot, whose label is left unset.
     */
    private var tc_id1: Int = 0
    private var tc_id2: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        val view = View.inflate(context, R.layout.common_xly_lesson_filter_layout_view, this)

        // Combining the uid with the activity class name keeps a separate history per user and per
        // screen; the cast throws if the view is not hosted in an Activity.
        val key = PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE)


        val selectItemView = view.findViewById(R.id.commonLessonLayoutView) as SelectItemLayoutView

        selectItemView.setItem1Text("全部训练营")
    }

    /**
     * Sets the current lesson and refreshes the quick items, adding tc_id to the history if it is
     * new.
     */
    fun setParams(tc_id: Int) {
        this.tc_id = tc_id
        readSharedPreferences()
    }

    // Keeps the two most recently chosen lessons as quick-select items 1 and 2
    internal fun readSharedPreferences() {
        tc_id1 = sharedPreferences!!.getInt("tc_id1", 0)
        tc_id2 = sharedPreferences!!.getInt("tc_id2", 0)

        // Example: stored 5 and 7; choosing 7 selects item 2 unchanged, while choosing 9 shifts to
        // 9 and 5, dropping 7, and selects item 1.
        if (tc_id == 0) {
            findViewById<SelectItemLayoutView>(R.id.commonLessonLayoutView).setItemSelected(0)
        } else if (tc_id == tc_id1) {
            findViewById<SelectItemLayoutView>(R.id.commonLessonLayoutView).setItemSelected(1)
        } else if (tc_id == tc_id2) {
            findViewById<SelectItemLayoutView>(R.id.commonLessonLayoutView).setItemSelected(2)
        } else {
            tc_id2 = tc_id1
            tc_id1 = tc_id
            findViewById<SelectItemLayoutView>(R.id.commonLessonLayoutView).setItemSelected(1)

            // Each commit writes synchronously, so the pair is saved before the method continues.
            sharedPreferences!!.edit().putInt("tc_id1", tc_id1).commit()
            sharedPreferences!!.edit().putInt("tc_id2", tc_id2).commit()
        }
        // Labels are looked up by lesson id from the name map.
        val lessionsName = XunLianYingLesson.getXlyLessionsName()
        if (tc_id1 != 0) {

            findViewById<SelectItemLayoutView>(R.id.commonLessonLayoutView).setItem2Text(lessionsName.get(tc_id1))
        }

        if (tc_id2 != 0) {
            findViewById<SelectItemLayoutView>(R.id.commonLessonLayoutView).setItem3Text(lessionsName.get(tc_id2))
        }
    }

    override fun initListener() {
        // The listener is attached after show() but is only read when a row is tapped, so it is in
        // place in time.
        findViewById<LinearLayout>(R.id.commonLessonLayout).setOnClickListener {
            with(XlyLessionSelectDialog(context)) {
                show()
                onXlyLessonSelectListener = object : OnXlyLessonSelectListener {
                    override fun onSelect(lesson: XunLianYingLesson) {
                        tc_id = lesson.tc_id
                        readSharedPreferences()
                    }
                }
            }
        }

        findViewById<SelectItemLayoutView>(R.id.commonLessonLayoutView).onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            // Tapping a quick item only sets tc_id; it neither reorders nor saves the history.
            override fun onItemClick(itemIndex: Int, itemText: String) {
                when (itemIndex) {
                    0 -> {
                        tc_id = 0
                    }
                    1 -> {
                        tc_id = tc_id1
                    }
                    2 -> {
                        tc_id = tc_id2
                    }
                }

            }
        }
    }

    /**
     * Clears the choice to "all" but keeps the stored history.
     */
    fun reset() {
        tc_id = 0
        findViewById<SelectItemLayoutView>(R.id.commonLessonLayoutView).setItemSelected(0)
    }
}
