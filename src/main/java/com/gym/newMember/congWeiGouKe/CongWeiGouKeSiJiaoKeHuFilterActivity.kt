/*
 * Filter screen for the never-bought private lesson customer list: it reads the current filter
 * values from the launching intent, pre-fills each filter widget, and on confirm returns the
 * widgets' values with result code 100. Field defaults match the getIntentData defaults, so a
 * missing extra leaves the field unchanged. Reset only clears the widgets; nothing is returned
 * until the user confirms, and closing the screen returns no result.
 */
package com.gym.newMember.congWeiGouKe

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_cong_wei_gou_ke_si_jiao_ke_hu_filter.*

/**
 * 筛选
 */
class CongWeiGouKeSiJiaoKeHuFilterActivity : BaseKotlinActivity() {
    private var coach_id = -2

    private var start_time: Long = 0

    private var end_time: Long = 0
    private var sort = 2
    private var get_method = -1
    private var level = -1
    private var card_status = 1
    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cong_wei_gou_ke_si_jiao_ke_hu_filter)
        initActivity(true)

    }

    override fun initTitle() {
        commonKotlinTitleView.apply {
            setLeftBtnIcon(R.drawable.nav_close_n_icon)
            onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                override fun onLeftBtnClick() {
                    onBackPressed()

                }
            }
        }
    }

    override fun getIntentData() {
        coach_id = intent.getIntExtra("coach_id", -2)

        start_time = intent.getLongExtra("start_time", 0)

        end_time = intent.getLongExtra("end_time", 0)
        get_method = intent.getIntExtra("get_method", -1)
        level = intent.getIntExtra("level", -1)
        card_status = intent.getIntExtra("card_status", 1)
        // A missing source becomes an empty string here, so the widget is never given null.
        source = intent.getStringExtra("source") ?: ""
    }

    override fun initViews() {

        commonDateSelectLayoutView.setTitle("注册日期")
        commonDateSelectLayoutView.setParams(start_time, end_time)
        commonBanKaStatusFilterLayoutView.setParams(card_status)
        commonKeHuLevelFilterLayoutView.setParams(level)
        commonMemberGetMethodFilterLayoutView.setParams(get_method)
        commonMemberSourceFilterLayoutView.setParams(source ?: "")
        commonFollowCoachFilterLayoutView.setParams(coach_id)
        val career = PrefUtil.getCareer()
        // For the coach career the follow-coach filter and its divider are hidden, but onSure
        // still reads coach_id from the hidden widget, so the value passed in is sent back.
        lastLineImageView.visibility = if (career == Career.COACH.career) View.GONE else View.VISIBLE
        commonFollowCoachFilterLayoutView.visibility = if (career == Career.COACH.career) View.GONE else View.VISIBLE

    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            // Resetting changes only the widgets; the fields keep their old values until onSure
            // reads the widgets again.
            override fun onReset() {
                //重置
                commonDateSelectLayoutView.reset()
                commonBanKaStatusFilterLayoutView.reset()
                commonKeHuLevelFilterLayoutView.reset()
                commonMemberGetMethodFilterLayoutView.reset()
                commonMemberSourceFilterLayoutView.reset()
                commonFollowCoachFilterLayoutView.reset()

            }

            override fun onSure() {
                coach_id = commonFollowCoachFilterLayoutView.follow_coach_id

                start_time = commonDateSelectLayoutView.startDateTimestamp

                end_time = commonDateSelectLayoutView.endDateTimestamp

                card_status = commonBanKaStatusFilterLayoutView.card_status

                get_method = commonMemberGetMethodFilterLayoutView.memberGetMethod

                level = commonKeHuLevelFilterLayoutView.level

                source = commonMemberSourceFilterLayoutView.source
                source = source ?: ""
                // Choosing "全部" is sent back as an empty string, the same value used when no
                // source is set; the comparison is case-sensitive.
                source = if ("全部".equals(source, false)) "" else source
                // The extra keys match the ones read in getIntentData, so the caller can pass the
                // returned extras back in to reopen the screen with the same choices.
                setResult(100, Intent(context, CongWeiGouKeSiJiaoKeHuActivity::class.java).apply {
                    putExtra("coach_id", coach_id)
                    putExtra("start_time", start_time)
                    putExtra("end_time", end_time)
                    putExtra("card_status", card_status)
                    putExtra("get_method", get_method)
                    putExtra("level", level)
                    putExtra("source", source)
                })

                finish()

            }
        }

    }
}
