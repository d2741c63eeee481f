/*
 * Draws the timeline cell of one course row: an upper and a lower line segment around a round
 * badge whose letter and background depend on the course type. The adapter calls one of the three
 * segment methods, then setKeChengType, on each bind. The hide methods only hide, so showAll is
 * what brings both segments back when the view is recycled.
 */
package com.gym.courseMgr

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.CustomFontTextView

class CoursePageAdapterLineView : BaseRelativeLayout {
    
    constructor(context: Context) : super(context) {
        init()
    }
    
    constructor(context: Context, attrs : AttributeSet) : super(context, attrs) {
        init()
    }
    
    /**
     * Inflates into this layout; every findViewById below depends on the ids in this layout.
     */
    override fun initViews() {
        inflate(context, R.layout.course_page_adapter_line_view, this)
    }
    
    /**
     * INVISIBLE keeps the segment's space, so badges stay aligned across rows.
     */
    fun setTopLineGone() {
        val topLinTextView = findViewById<CustomFontTextView>(R.id.topLineTextView)
        topLinTextView.visibility = View.INVISIBLE
    }
    
    fun setBottomLineGone() {
        val bottomLineTextView = findViewById<CustomFontTextView>(R.id.bottomLineTextView)
        bottomLineTextView.visibility = View.INVISIBLE
    }
    
    fun showAll() {
        val topLinTextView = findViewById<CustomFontTextView>(R.id.topLineTextView)
        topLinTextView.visibility = View.VISIBLE
    
        val bottomLineTextView = findViewById<CustomFontTextView>(R.id.bottomLineTextView)
        bottomLineTextView.visibility = View.VISIBLE
    }
    
    /**
     * Only types 1 to 3 are handled; any other value leaves the badge as it was last set on this
     * recycled view.
     */
    fun setKeChengType(keChengType : Int) {
        when(keChengType) {
            1 -> {
                findViewById<CustomFontTextView>(R.id.contentTextView).text = "私"
                findViewById<CustomFontTextView>(R.id.contentTextView).setBackgroundResource(R.drawable.sijiao_circle_selector)
            }
            2 -> {
                findViewById<CustomFontTextView>(R.id.contentTextView).text = "团"
                findViewById<CustomFontTextView>(R.id.contentTextView).setBackgroundResource(R.drawable.tuanke_circle_selector)
            }
            3 -> {
                findViewById<CustomFontTextView>(R.id.contentTextView).text = "训"
                findViewById<CustomFontTextView>(R.id.contentTextView).setBackgroundResource(R.drawable.xunlianying_circle_selector)
            }
        }
    }
}
