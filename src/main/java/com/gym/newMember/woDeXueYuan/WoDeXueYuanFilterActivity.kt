/*
 * Lets the user pick filters for remaining lesson count, lesson and follow-up coach, and returns
 * them to the caller. Starting values come from the launching intent, with defaults of 0, 0 and
 * -2, and are pushed into three filter sub-views. Only tapping confirm reads the sub-views back
 * and returns them with result code 100; reset and close leave the fields unchanged.
 */
package com.gym.newMember.woDeXueYuan

import android.content.Intent
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import kotlinx.android.synthetic.main.activity_wo_de_hui_yuan_filter.*

class WoDeXueYuanFilterActivity : BaseKotlinActivity() {

    private var pl_id: Int = 0
    private var free_count: Int = 0
    // -2 is both the field default and the intent default, so a caller that omits the extra gets
    // the same value as a fresh screen.
    private var follow_coach_id = -2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wo_de_hui_yuan_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        pl_id = intent.getIntExtra("pl_id", 0)
        free_count = intent.getIntExtra("free_count", 0)
        follow_coach_id = intent.getIntExtra("follow_coach_id", -2)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    override fun initViews() {

        commonPrivateLessonLeftCountFilterView.setParams(free_count)

        commonLessonsFilterLayoutView.setParams(pl_id)

        commonFollowCoachFilterLayoutView.setTitle("跟进教练")
        commonFollowCoachFilterLayoutView.setParams(follow_coach_id)
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            override fun onReset() {
                // Reset changes only the sub-views' selections; the caller sees nothing until
                // confirm is tapped.
                commonPrivateLessonLeftCountFilterView.reset()
                commonLessonsFilterLayoutView.reset()
                commonFollowCoachFilterLayoutView.reset()
            }

            override fun onSure() {
                free_count = commonPrivateLessonLeftCountFilterView.free_count
                pl_id = commonLessonsFilterLayoutView.pl_id
                follow_coach_id = commonFollowCoachFilterLayoutView.follow_coach_id

                // The caller receives this intent in its result callback. The activity class set
                // on it does not affect where the result is delivered.
                setResult(100, Intent(context, WoDeXueYuanActivity::class.java)
                        .putExtra("pl_id", pl_id)
                        .putExtra("free_count", free_count)
                        .putExtra("follow_coach_id", follow_coach_id))
                finish()
            }

        }
    }
}
