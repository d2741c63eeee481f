/*
 * Screen that shows a member's resting and maximum heart rate and the six zones derived from them.
 * The values are read from TempDataConfig.tempUser, not from the intent. Tapping the resting or
 * max row opens UserHrUpdateRecordActivity with a type flag. On returning, onRestart re-reads
 * tempUser and redraws, so edits made there appear here.
 */
package com.gym.member.hr

import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.member.detail.TempDataConfig
import com.gym.member.detail.hr.UserHrUpdateRecordActivity
import com.gym.util.PrefHelper

import kotlinx.android.synthetic.main.activity_hr_range.*
import org.jetbrains.anko.startActivity

class HrRangeActivity : BaseKotlinActivity() {

    /**
     * Copied from TempDataConfig.tempUser in getIntentData; onHrChange reads restHr and maxHr.
     */
    private var member_id = 0
    private var restHr = 0
    private var maxHr = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hr_range)
        initActivity(true)
    }

    /**
     * Reads the shared temp user instead of intent extras, so the values reflect whatever tempUser
     * holds at call time.
     */
    override fun getIntentData() {
        val user = TempDataConfig.tempUser
        member_id = user.memberId
        restHr = user.restHr
        maxHr = user.maxHr
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("心率区间")
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }
        })
    }

    override fun initViews() {
        onHrChange()
    }

    override fun initListener() {
        switchImgView.setOnClickListener(listener)
        restHrLayout.setOnClickListener(listener)
        maxHrLayout.setOnClickListener(listener)
    }


    /**
     * Each TextView row shows the bounds of one zone as "low ~ high", for levels 0 through 5 in
     * order.
     */
    private fun onHrChange() {
        restHrValueTextView.text = "$restHr 次/分钟"
        maxHrValueTextView.text = "$maxHr 次/分钟"
        val hrValueSteady = HrDataHelper.getHrRangeLevelValue(maxHr, restHr, 0)
        val hrValueLight = HrDataHelper.getHrRangeLevelValue(maxHr, restHr, 1)
        val hrValueHaving = HrDataHelper.getHrRangeLevelValue(maxHr, restHr, 2)
        val hrValueHeavy = HrDataHelper.getHrRangeLevelValue(maxHr, restHr, 3)
        val hrValueExtremeHeavy = HrDataHelper.getHrRangeLevelValue(maxHr, restHr, 4)
        val hrValueExtreme = HrDataHelper.getHrRangeLevelValue(maxHr, restHr, 5)
        hrLevel0ValueTextView.text = "${hrValueSteady[0]} ~ ${hrValueSteady[1]} 次/分钟"
        hrLevel1ValueTextView.text = "${hrValueLight[0]} ~ ${hrValueLight[1]} 次/分钟"
        hrLevel2ValueTextView.text = "${hrValueHaving[0]} ~ ${hrValueHaving[1]} 次/分钟"
        hrLevel3ValueTextView.text = "${hrValueHeavy[0]} ~ ${hrValueHeavy[1]} 次/分钟"
        hrLevel4ValueTextView.text = "${hrValueExtremeHeavy[0]} ~ ${hrValueExtremeHeavy[1]} 次/分钟"
        hrLevel5ValueTextView.text = "${hrValueExtreme[0]} ~ ${hrValueExtreme[1]} 次/分钟"
    }

    /**
     * Re-reading here picks up heart rates changed in UserHrUpdateRecordActivity while this screen
     * was stopped.
     */
    override fun onRestart() {
        super.onRestart()
        getIntentData()
        onHrChange()
    }

    /**
     * Clicks are routed by comparing the clicked view with each synthetic view reference.
     */
    private val listener = object : View.OnClickListener{
        override fun onClick(v: View?) {
            when(v){
                switchImgView->{
                    PrefHelper.closeTime
                }
                restHrLayout->{
                    // Type 0 opens the resting-rate records and type 1 opens the max-rate records.
                    startActivity<UserHrUpdateRecordActivity>("type" to 0)
                }
                maxHrLayout->{
                    startActivity<UserHrUpdateRecordActivity>("type" to 1)
                }
            }
        }

    }

}
