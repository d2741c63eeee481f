/*
 * Filter row for choosing a group lesson. Besides an "all lessons" item, it offers quick-select
 * items for the two most recently chosen lesson ids, which are remembered per user and per
 * activity in SharedPreferences. The current choice lives in gl_id, which is set by setParams, by
 * the selection dialog or by tapping an item, and the host reads it back. readSharedPreferences
 * needs the sharedPreferences created in initViews, so setParams must come after initialization.
 */
package com.gym.report.sale.tuanke

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.init.TuanKeLesson
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.common_group_lessons_filter_layout_view.view.*

class CommonGroupLessonsFilterLayoutView : BaseRelativeLayout{

    // Lesson ids shown as quick-select items 1 and 2. A value of 0 means the slot is empty and its
    // label is left unset.
    private var gl_id1 = 0
    private var gl_id2 = 0
    var gl_id  = 0
    constructor(context: Context) : super(context){init()}
    constructor(context: Context,attributeSet: AttributeSet) : super(context,attributeSet){init()}

    var sharedPreferences: SharedPreferences? = null
    override fun initViews() {
        View.inflate(context,R.layout.common_group_lessons_filter_layout_view,this)
        // The key combines the user id and the activity class name, so each user and screen keeps
        // its own recent lessons.
        val key = PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(key, Activity.MODE_PRIVATE)
        commonGroupLessonLayoutView.setItem1Text("全部团课")
    }

    fun setParams(gl_id : Int){
        this.gl_id = gl_id
        readSharedPreferences()
    }

    // The two most recently chosen lessons are kept as quick-select items 1 and 2.
    internal fun readSharedPreferences() {
        gl_id1 = sharedPreferences!!.getInt("gl_id1",0)
        gl_id2 = sharedPreferences!!.getInt("gl_id2",0)

        if (gl_id==0){
            commonGroupLessonLayoutView.setItemSelected(0)
        }else if (gl_id==gl_id1){
            commonGroupLessonLayoutView.setItemSelected(1)
        }else if (gl_id==gl_id2){
            commonGroupLessonLayoutView.setItemSelected(2)
        }else{
            // A new lesson id pushes the previous newest into slot 2 and takes slot 1. For
            // example, slots 5 and 8 with new id 3 become 3 and 5, and 8 is dropped.
            gl_id2 = gl_id1
            gl_id1 = gl_id
            commonGroupLessonLayoutView.setItemSelected(1)

            sharedPreferences!!.edit().putInt("gl_id1",gl_id1).commit()
            sharedPreferences!!.edit().putInt("gl_id2",gl_id2).commit()
        }

        val gl_idName = TuanKeLesson.getGroupLessonsName()
        if (gl_id1!=0){
            commonGroupLessonLayoutView.setItem2Text(gl_idName.get(gl_id1))
        }

        if (gl_id2!=0){
            commonGroupLessonLayoutView.setItem3Text(gl_idName.get(gl_id2))
        }
    }

    override fun initListener() {
        commonLessonLayout.setOnClickListener{
            val dialog = CommonGroupLessonSelectDialog(context)
            dialog.show()
            dialog.onGroupLessonSelectListener = object : OnGroupLessonSelectListener{
                override fun onSelect(select: TuanKeLesson) {
                    gl_id = select.gl_id
                    readSharedPreferences()
                }
            }
        }

        commonGroupLessonLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener{
            override fun onItemClick(item: Int, text: String) {
              when(item){
                  0-> gl_id = 0
                  1-> gl_id = gl_id1
                  2-> gl_id = gl_id2
              }
            }
        }
    }

    // Clears only the current choice. The stored recent ids and their item labels stay as they
    // are.
    fun reset() {
        gl_id = 0
        commonGroupLessonLayoutView.setItemSelected(0)
    }
}
