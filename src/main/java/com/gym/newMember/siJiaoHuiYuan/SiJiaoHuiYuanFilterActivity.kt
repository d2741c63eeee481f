/*
 * Lets the user pick filters for private-lesson members and sends them back to the calling screen.
 * The four values arrive as intent extras and set up the filter views in initViews. When the
 * bottom confirm button is pressed, the values are read back from those views and returned with
 * result code 100 before the screen closes. Reset only clears the views, and leaving through the
 * title button sets no result.
 */
package com.gym.newMember.siJiaoHuiYuan

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_si_jiao_hui_yuan_filter.*

//筛选-私教会员
class SiJiaoHuiYuanFilterActivity : BaseKotlinActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_si_jiao_hui_yuan_filter)
        initActivity(true)
    }

    private var pl_id:Int=0
    private var free_count:Int=0
    private var class_coach_id:Int=0
    private var follow_coach_id:Int=-2

    override fun getIntentData() {
        pl_id=intent.getIntExtra("pl_id",0)
        free_count=intent.getIntExtra("free_count",0)
        class_coach_id=intent.getIntExtra("class_coach_id",0)
        // If the caller sends no follow_coach_id, the stored coach id from PrefUtil is used, not
        // the field's initial -2.
        follow_coach_id=intent.getIntExtra("follow_coach_id", PrefUtil.getCoachId())
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object:OnCommonTitleClickListener(){
                override fun onLeftBtnClick() {
                    onBackPressed()
                }
            }
    }

    override fun initViews() {
        commonPrivateLessonLeftCountFilterView.setParams(free_count)
        commonLessonsFilterLayoutView.setParams(pl_id)
        commonLessonCoachFilterLayoutView.setTitle("上课教练")
        commonLessonCoachFilterLayoutView.setParams(class_coach_id)
        commonFollowCoachFilterLayoutView.setTitle("跟进教练")
        commonFollowCoachFilterLayoutView.setParams(follow_coach_id)
        val career=PrefUtil.getCareer()
        // For the coach career, both the follow-coach filter and its divider line are hidden. On
        // confirm, the hidden view still supplies follow_coach_id, so a coach sends back whatever
        // value it holds.
        lastLineImageView.visibility=if (career==Career.COACH.career) View.GONE else View.VISIBLE
        commonFollowCoachFilterLayoutView.visibility=if (career==Career.COACH.career) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object:OnCommonFilterBottomClickListener{
                // Only the views are reset; the fields keep their old values until onSure reads
                // the views again.
                override fun onReset() {
                    commonPrivateLessonLeftCountFilterView.reset()
                    commonLessonsFilterLayoutView.reset()
                    commonLessonCoachFilterLayoutView.reset()
                    commonFollowCoachFilterLayoutView.reset()
                }
                override fun onSure() {
                    free_count=commonPrivateLessonLeftCountFilterView.free_count
                    pl_id=commonLessonsFilterLayoutView.pl_id
                    class_coach_id=commonLessonCoachFilterLayoutView.class_coach_id
                    follow_coach_id=commonFollowCoachFilterLayoutView.follow_coach_id
                    // This is the only result this screen sets, so the caller must check for code
                    // 100. The extra keys are the same ones read in getIntentData.
                    setResult(100,Intent(context,SiJiaoHuiYuanActivity::class.java)
                    .putExtra("pl_id",pl_id)
                    .putExtra("free_count",free_count)
                    .putExtra("class_coach_id",class_coach_id)
                    .putExtra("follow_coach_id",follow_coach_id))
                    finish()
                }
        }
    }
}
