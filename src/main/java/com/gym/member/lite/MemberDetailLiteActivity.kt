/*
 * Shows one member's detail screen. The member id comes from the launching intent, and the full
 * record is fetched again on each resume, stored in gymMember and used to fill the header. Four
 * rows open basic info, the body test and sport record web pages, and the heart-rate range screen.
 * Every row except basic info needs a fetched record and shows a toast instead when none is there.
 */
package com.gym.member.lite

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.CommonWebActivity
import com.gym.member.DetailMemberInfo
import com.gym.member.GymMember
import com.gym.member.MemberBasicInfoActivity
import com.gym.member.MemberNetHelper
import com.gym.member.detail.TempDataConfig
import com.gym.member.detail.TempUser
import com.gym.member.hr.HrDataHelper
import com.gym.member.hr.HrRangeActivity
import com.utils.lib.ss.common.ToastHelper

import kotlinx.android.synthetic.main.activity_member_detail_lite.*

import org.jetbrains.anko.startActivity

class MemberDetailLiteActivity : BaseKotlinActivity() {
    /**
     * Stays 0 when the intent has no "memberId" extra, and is sent as is to the detail request.
     */
    private var memberId = 0
    /**
     * Null until the first successful fetch; onReFresh sets it and the click handlers read it.
     */
    private var gymMember: GymMember? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail_lite)
        initActivity(true)
    }

    override fun getIntentData() {
        memberId = intent.getIntExtra("memberId", 0)
    }

    override fun initListener() {
        basicInfoLayout.setOnClickListener(listener)
        bodyTestLayout.setOnClickListener(listener)
        hrRangeLayout.setOnClickListener(listener)
        sportRecordLayout.setOnClickListener(listener)
    }

    /**
     * One listener serves all four rows and picks the action by comparing the clicked view.
     */
    private val listener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v) {
                basicInfoLayout -> {
                    // This row has no null check, so it can start before the first fetch with a
                    // null gymMember extra.
                    startActivity(Intent(context, MemberBasicInfoActivity::class.java).putExtra("gymMember", gymMember))
                }
                bodyTestLayout -> {
                    //体测数据
                    if (gymMember == null) {
                        ToastHelper.makeText(context, "用户信息不完整")
                        // return leaves onClick, so no screen is started.
                        return
                    }

                    startActivity<CommonWebActivity>("mUrl" to gymMember?.getH5PhysicalTest(), "mTitle" to "体测数据")
                }
                hrRangeLayout ->{
                    //安全心率
                    if (gymMember == null) {
                        ToastHelper.makeText(context, "用户信息不完整")
                        return
                    }

                    // A stored resting rate of 0 is taken as unknown and becomes 60, and a max
                    // rate of 0 is computed from sex and birthday. For example, resting_hr 0 and
                    // max_hr 185 give restHr 60 and maxHr 185.
                    val user = TempUser().apply {
                        memberId = gymMember!!.member_id
                        restHr = if (gymMember!!.resting_hr == 0) 60 else gymMember!!.resting_hr
                        maxHr = if (gymMember!!.max_hr == 0) {
                            HrDataHelper.calMaxHr(gymMember!!.sex, gymMember!!.birthday)
                        } else {
                            gymMember!!.max_hr
                        }

                    }

                    // The user is passed not as an intent extra but through
                    // TempDataConfig.tempUser, assigned before the activity is started.
                    TempDataConfig.tempUser = user

                    startActivity<HrRangeActivity>()
                }
                sportRecordLayout ->{
                    //运动记录
                    if (gymMember == null) {
                        ToastHelper.makeText(context, "用户信息不完整")
                        return
                    }

                    startActivity<CommonWebActivity>("mUrl" to gymMember?.getH5Sport(), "mTitle" to "运动记录")
                }
            }
        }
    }

    private fun getData() {
        // The progress dialog is shown on start and dismissed on both failure and result; a
        // failure leaves gymMember and the header as they were.
        MemberNetHelper.getMemberDetailInfo(memberId, object : OnCommonNetListener<DetailMemberInfo>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed() {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: DetailMemberInfo) {
                IProgress.getInstance().dismissProgress()
                onReFresh(it)
            }
        })
    }

    private fun onReFresh(it: DetailMemberInfo) {
        // The web links come on DetailMemberInfo, not on memberInfo, so they are copied onto the
        // member record that the click handlers later use.
        gymMember = it.memberInfo.apply {
            h5Kcal = it.h5Kcal
            h5Sport = it.h5Sports
            h5PhysicalTest = it.h5PhysicalTest
        }

        memberDetailHeaderView.setMemberInfo(gymMember!!.image, gymMember!!.name, gymMember!!.sex, gymMember!!.phone)
    }

    override fun onResume() {
        super.onResume()
        // Fetching on each resume refreshes the header after returning from a screen opened here.
        getData()
    }
}
