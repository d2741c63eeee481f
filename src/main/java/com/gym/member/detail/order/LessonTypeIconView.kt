/*
 * Custom layout that inflates one icon and swaps its drawable by lesson type code; the order
 * adapter calls setLessonType for each row it binds.
 */
package com.gym.member.detail.order

import android.content.Context
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.lesson_type_icon_view.view.*

class LessonTypeIconView : BaseKotlinRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.lesson_type_icon_view, this)
    }

    // Codes other than 1, 2 or 3 match no branch, so the view keeps the image it last showed,
    // which matters when list rows are recycled.
    fun setLessonType(lessonType: Int) {
        when (lessonType) {
            1 -> {//(1:私教key，2:团课key，3:训练营key)
                typeImgView.setImageResource(R.drawable.private_lesson_flag)
            }
            2 -> {
                typeImgView.setImageResource(R.drawable.group_lesson_flag)
            }
            3 -> {
                typeImgView.setImageResource(R.drawable.camp_lesson_flag)
            }
        }
    }
}
