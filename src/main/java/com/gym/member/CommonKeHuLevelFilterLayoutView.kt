/*
 * A level filter built on a six-option SelectItemLayoutView that keeps the chosen value in level,
 * where -1 means no filter. setParams turns a level into an option index and selects it. Tapping
 * an option turns the index back into level without repainting here. reset returns to -1 and
 * option 0. initViews also opens a per-user, per-screen SharedPreferences handle.
 */
package com.gym.member

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.common_kehu_level_filter_layout_view.view.*

class CommonKeHuLevelFilterLayoutView : BaseRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    override fun initViews() {
        View.inflate(this.context, R.layout.common_kehu_level_filter_layout_view, this)
        // The file name joins the user id from PrefUtil with the hosting activity's local class
        // name. The view's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        val key = PrefUtil.getUid().toString() + "_" + (this.context as Activity).localClassName
        sharedPreferences = this.context.getSharedPreferences(key, Activity.MODE_PRIVATE)

        // The label order fixes the index mapping used below: option 0 is the no-filter entry,
        // options 1 to 4 are the four lettered levels and option 5 is the last label.
        commonKeHuLevelLayoutView.setItemsText("不限", "A级", "B级", "C级", "D级", "未分类")
    }

    fun setParams(level: Int) {
        this.level = level
        readSharedPreferences()
    }

    private fun readSharedPreferences() {
        var itemSelected = 0
        // Maps level to index: -1 gives 0, 0 gives 5, and 1 to 4 keep their own number. Any other
        // level keeps the default 0, so level 7 selects option 0.
        when (level) {
            -1 -> itemSelected = 0
            0 -> itemSelected =5
            1 -> itemSelected = 1
            2 -> itemSelected = 2
            3 -> itemSelected = 3
            4 -> itemSelected = 4
        }
        commonKeHuLevelLayoutView.setItemSelected(itemSelected)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    var level: Int = -1

    override fun initListener() {
        commonKeHuLevelLayoutView.onSelectItemClickListener = (object :
            SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {

                // This is the reverse of the mapping above: option 5 gives level 0 and option 0
                // gives -1. An index outside 0..5 leaves level unchanged.
                when (item) {
                    0 -> level = -1
                    1 ->  level = 1
                    2 -> level = 2
                    3 -> level = 3
                    4 -> level = 4
                    5 -> level = 0
                }

            }
        })
    }

    var sharedPreferences: SharedPreferences? = null

    // Resets the field and the visible selection together so that they still agree under the index
    // mapping.
    fun reset() {
        level = -1
        commonKeHuLevelLayoutView.setItemSelected(0)
    }
}
