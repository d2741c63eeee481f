/*
 * Lets the user pick lesson type and coach for the list screen, starting from the values passed
 * in. Confirming returns the chosen pl_id and coach_id with result code 100 and closes the screen.
 * Reset clears both pickers without closing. Leaving by the close button sets no result, so the
 * list keeps its filters. Users whose career is coach see no coach picker.
 */
package com.gym.newMember.jiJiangGuoQiSiJiao

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_ji_jiang_guo_qi_si_jiao_ke_cheng_filter.*

class JiJiangGuoQiSiJiaoKeChengFilterActivity : BaseKotlinActivity() {

    //课程类型
    var pl_id = 0
    //教练id
    var coach_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ji_jiang_guo_qi_si_jiao_ke_cheng_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        // Same defaults as the list screen: the stored coach id when none is passed, and 0 for
        // lesson type.
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        pl_id = intent.getIntExtra("pl_id", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    override fun initViews() {
        commonLessonsFilterLayoutView.setParams(pl_id)
        commonCoachFilterLayoutView.setParams(coach_id)
        val career = PrefUtil.getCareer()
        // For coach users both the last line image and the coach picker are hidden; everyone else
        // sees both.
        lastLineImageView.visibility = if( career == Career.COACH.career ){ View.GONE } else { View.VISIBLE }
        commonCoachFilterLayoutView.visibility = if( career != Career.COACH.career ){ View.VISIBLE } else { View.GONE }
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            override fun onReset() {
                commonLessonsFilterLayoutView.reset()
                commonCoachFilterLayoutView.reset()
            }

            override fun onSure() {
                pl_id = commonLessonsFilterLayoutView.pl_id
                coach_id = commonCoachFilterLayoutView.coach_id
                // The list screen reads only the two extras from this intent, through
                // parseIntent2, and then reloads from offset 0.
                setResult(100, Intent(context, JiJiangGuoQiSiJiaoKeChengActivity::class.java)
                        .putExtra("pl_id", pl_id)
                        .putExtra("coach_id", coach_id))
                finish()
            }
        }
    }
}
