/*
 * Shows one member's basic profile and lets staff edit part of it. getData loads the member
 * detail, and showInfo copies the editable values into this activity's properties and fills the
 * item views. Each picker's click handler writes the chosen value back into the same property and
 * its view. The title's confirm button makes updateInfo send those properties in one request and
 * close the screen on success. infoLoaded is set only by a successful load that carries member
 * info, and it gates saving, so edits cannot be sent before the server values have been read.
 */
package com.gym.member.detail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CommonTextItemViewA
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DateWheelViewDialog
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.TextWheelViewDialog
import com.gym.followup.Workman
import com.gym.listener.OnGymInputResultListener
import com.gym.member.GymCoach
import com.gym.member.MembersSalerDialog
import com.gym.member.OnNewItemClickListener
import com.gym.util.PageEntrance
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_member_info.*
import java.util.ArrayList
import java.util.HashMap

/**
 * The properties below serve both as the displayed state and as the update payload, so a picker
 * only needs to set the property for the change to be saved.
 */
class MemberInfoActivity : BaseKotlinActivity() {

    /**
     * Read from the "memberId" intent extra, defaulting to 0 when absent; it is used both for
     * loading and for the update's member_id.
     */
    var memberId: Int = 0

    /**
     * 性别(1：男 2：女)
     */
    var sex: Int = 0

    /**
     * 出生日期
     */
    var birthDay: String? = null

    /**
     * 身高
     */
    var height: Int = 0

    /**
     * 顾客级别
     */
    var level: Int = 0

    /**
     * 意图
     */
    var intention: Int = 0

    /**
     * 顾客来源
     */
    var laiYuan: Int = 0

    /**
     * Free-text source shown in sourceItemView and sent as "source"; it comes either from a
     * picker's text or from the large text input.
     */
    var source: String? = null

    /**
     * 备注信息
     */
    var description: String? = null

    /**
     * Set only when the loaded detail carries a non-blank recommender name; the introducer row
     * passes it to the detail page.
     */
    private var recommendId: Int = 0

    /**
     * 是否有紧急联系人
     */
    private var hasEmergencyContact: Boolean = false

    /**
     * Replaced on each load; an empty list makes the coach row ignore clicks.
     */
    private var coachList = ArrayList<GymCoach>()

    /**
     * 销售ID
     */
    private var member_sellId = 0

    /**
     * 会员信息是否已加载
     */
    private var infoLoaded: Boolean = false

    /**
     * Loads the member once after the layout and base setup; later reloads happen only after an
     * emergency contact is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_info)
        initActivity(true)
        getData()
    }

    /**
     * A missing extra leaves memberId at 0, which getData still sends unchanged.
     */
    override fun getIntentData() {
        memberId = intent.getIntExtra("memberId", 0)
    }

    /**
     * Left button closes without saving; the right "确定" button submits through updateInfo.
     */
    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("基本信息")
        commonKotlinTitleView.setRightBtnText("确定")
        commonKotlinTitleView.setDividerLineVisibility(View.GONE)
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

            override fun onRightBtnClick() {
                updateInfo()
            }
        })
    }

    /**
     * These rows only display server values and have no click handlers, so their next-step arrows
     * are hidden.
     */
    override fun initViews() {
        nameItemView.setRightNextStepIconVisibility(View.GONE)
        telItemView.setRightNextStepIconVisibility(View.GONE)
        webChatNameItemView.setRightNextStepIconVisibility(View.GONE)
        webChatImgItemView.setRightNextStepIconVisibility(View.GONE)
        plStatusItemView.setRightNextStepIconVisibility(View.GONE)
    }

    override fun initListener() {
        // The dialog reports a 0-based choice: 0 becomes sex 1 and 1 becomes sex 2, while any
        // other value leaves sex unchanged. The row shows "男" only for 1.
        sexItemView.setOnClickListener {
            DialogHelper.showSexSelectDialog(context!!, object : OnNewItemClickListener<Int> {
                override fun onItemClick(value: Int) {
                    if (value == 0) sex = 1
                    else if (value == 1) sex = 2
                    runOnUiThread {
                        sexItemView.value = if (1 == sex) "男" else "女"
                    }
                }
            })
        }

        // The current birthDay is passed as the starting date, and the dialog's formatted dateText
        // is stored as-is and later sent as "birthday".
        birthdayItemView.setOnClickListener {
            DialogHelper.showBirthDaySelectDialog(context!!,
                    birthDay,
                    object : DateWheelViewDialog.OnDateSelectListener {
                        override fun onDateSelect(year: Int, month: Int, day: Int, dateText: String?, showDate: Long, timestamp: Long) {
                            birthDay = dateText
                            runOnUiThread {
                                birthdayItemView.value = birthDay
                            }
                        }
                    })
        }

        // The current height seeds the picker; the picked value replaces it and is shown as plain
        // digits.
        heightItemView.setOnClickListener {
            DialogHelper.showHeightSelectDialog(
                    context!!,
                    height,
                    object : OnNewItemClickListener<Int> {
                        override fun onItemClick(value: Int) {
                            height = value
                            runOnUiThread {
                                heightItemView.value = height.toString()
                            }
                        }
                    })
        }

        // Converts the stored level 1..4 to wheel index 0..3; any other level, including an
        // unloaded 0, opens at index 0.
        levelItemView.setOnClickListener {

            var index = 0
            if (level == 1) index = 0
            else if (level == 2) index = 1
            else if (level == 3) index = 2
            else if (level == 4) index = 3

            DialogHelper.showCustomerLevelSelectDialog(context!!, index, object : TextWheelViewDialog.OnTextSelectedListener {

                // Inverse of the mapping above, so index 2 stores level 3. An index outside 0..3
                // keeps the old level but still shows the returned text.
                override fun onSelected(index: Int, text: String?) {
                    if (index == 0) {
                        level = 1
                    } else if (index == 1) {
                        level = 2
                    } else if (index == 2) {
                        level = 3
                    } else if (index == 3) {
                        level = 4
                    }

                    runOnUiThread {
                        levelItemView.value = text
                    }
                }
            })
        }

        // The intention wheel runs in reverse: intention 3, 2, 1 open at index 0, 1, 2. Any other
        // value opens at 3, so intention 4 opens at index 3.
        intentionItemView.setOnClickListener {

            var showIndex = 3
            if (intention == 1) {
                showIndex = 2
            } else if (intention == 2) {
                showIndex = 1
            } else if (intention == 3) {
                showIndex = 0
            }

            DialogHelper.showIntentionSelectDialog(context!!, showIndex, object : TextWheelViewDialog.OnTextSelectedListener {
                // Maps the index back, so index 0 stores 3 and index 3 stores 4; a round trip
                // keeps values 1 to 4 unchanged.
                override fun onSelected(index: Int, text: String?) {
                    if (index == 0) {
                        intention = 3
                    } else if (index == 1) {
                        intention = 2
                    } else if (index == 2) {
                        intention = 1
                    } else if (index == 3) {
                        intention = 4
                    }

                    runOnUiThread {
                        intentionItemView.value = text
                    }
                }
            })
        }

        // laiYuan holds the last wheel index picked here and seeds the wheel's start position on
        // the next open.
        sourceItemView.setOnClickListener {
            DialogHelper.showSourceSelectDialog(
                    context!!,
                    laiYuan,
                    object : TextWheelViewDialog.OnTextSelectedListener {
                        override fun onSelected(index: Int, text: String?) {
                            laiYuan = index

                            // For any index except 7 the wheel text becomes the source; index 7
                            // instead opens a large text input seeded with the current source, and
                            // whatever is typed there is stored.
                            if (index != 7) {
                                source = text
                                runOnUiThread {
                                    sourceItemView.value = text
                                }
                            } else {
                                DialogHelper.showBigTextInputDialog(
                                        context!!,
                                        source,
                                        OnGymInputResultListener { text ->
                                            source = text
                                            runOnUiThread {
                                                sourceItemView.value = text
                                            }
                                        }
                                )
                            }
                        }
                    }
            )
        }

        // Opens the recommender's own detail page; the row is disabled in showInfo when there is
        // no recommender name.
        introduceItemView.setOnClickListener {
            PageEntrance.goToMemberDetailInfoActivity(context!!, recommendId)
        }

        // The dialog is seeded with the current description, and its result replaces it even when
        // empty; updateInfo handles the empty case.
        markItemView.setOnClickListener {
            DialogHelper.showRemarkInputDialog(
                    context!!,
                    description,
                    object : OnGymInputResultListener {
                        override fun onInputResult(text: String?) {
                            description = text

                            runOnUiThread {
                                markItemView.value = text
                            }
                        }
                    }
            )
        }

        // member_sellId stays 0 until a load supplies a seller, so the dialog is only opened for a
        // known seller id. The id is set after show().
        salesItemView.setOnClickListener {
            if (0 == member_sellId) return@setOnClickListener
            val salesManDialog = MembersSalerDialog(context)
            salesManDialog.show()
            salesManDialog.setSalesManIds(member_sellId)
        }

        // Shows the coaches from the last load in the same dialog type as the seller.
        coachItemView.setOnClickListener {
            if (coachList.isEmpty()) {
                return@setOnClickListener
            }
            val salesManDialog = MembersSalerDialog(context)
            salesManDialog.show()
            salesManDialog.setCoachList(coachList)
        }

        // Once a non-empty contact name has been loaded, this row no longer opens the set dialog.
        emergencyNameItemView.setOnClickListener {
            if (hasEmergencyContact) {
                return@setOnClickListener
            }
            DialogHelper.showEmergencyContactSetDialog(
                    context!!,
                    memberId,
                    object : OnNewItemClickListener<Int> {
                        // Only a result of 1 triggers a reload, posted 200 ms later on the main
                        // looper, which refreshes the row and sets hasEmergencyContact.
                        override fun onItemClick(value: Int) {
                            if (1 == value) {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    getData()
                                }, 200)
                            }
                        }
                    }
            )
        }
    }

    /**
     * Called from onCreate and after an emergency contact is set. A failed load only hides the
     * progress; updateInfo sends nothing until member info has been loaded once.
     */
    fun getData() {
        // The progress shown in onStart is dismissed on both failure and success; only onResult
        // touches the views.
        MemberDetailNetHelper.getMemberInfo(memberId, object : OnCommonNetListener<MemberInfoDetailJsonResult>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(result: MemberInfoDetailJsonResult) {
                IProgress.getInstance().dismissProgress()
                showInfo(result)
            }
        })
    }

    /**
     * Fills the properties and views from one load result. Coaches are stored even when memberInfo
     * is null, but infoLoaded and the editable fields change only when memberInfo is present.
     */
    private fun showInfo(result: MemberInfoDetailJsonResult) {

        //保存本地用到的数据 在显示前先保存
        coachList.clear()
        coachList.addAll(result.coachs)

        // Inside run, this refers to the member info, so same-named activity properties are
        // qualified with this@MemberInfoActivity; birthDay differs in case from birthday and
        // resolves to the activity.
        result.memberInfo?.run {
            this@MemberInfoActivity.infoLoaded = true
            this@MemberInfoActivity.sex = this.sex
            birthDay = this.birthday
            this@MemberInfoActivity.height = this.height
            this@MemberInfoActivity.level = this.level
            this@MemberInfoActivity.intention = this.intention
            this@MemberInfoActivity.source = this.source
            this@MemberInfoActivity.description = this.description

            // 基本信息的用户头像、姓名赋值；
            commonCircleUserImgView.setUserInfo(this.image, this.sex)
            commonCircleUserImgView.setSexIconGone()
            nameItemView.value = this.name
            telItemView.value = this.phone
            // 微信的用户昵称、头像赋值；
            webChatNameItemView.value = this.nickname
            webChatImgView.setSexIconGone()
            webChatImgView.setUserInfo(this.head_image, this.sex)


            // 会员信息
            sexItemView.value = if (1 == this.sex) "男" else "女"
            birthdayItemView.value = this.birthday
            heightItemView.value = this.height.toString()

            // Seller and coach ids are turned into names through Workman's mappings. A 0 id hides
            // the row's arrow but still looks up a name.
            var sellersMap = Workman.getSellersNameMapping()
            var coachsMap = Workman.getCoachNameMapping()
            this@MemberInfoActivity.member_sellId = this.sell_id
            salesItemView.value = sellersMap.get(this.sell_id)
            coachItemView.value = coachsMap.get(this.coach_id)
            if (this.sell_id == 0) salesItemView.setRightNextStepIconVisibility(View.GONE)
            if (this.coach_id == 0) coachItemView.setRightNextStepIconVisibility(View.GONE)

            memberStatusItemView.value = MemberInfoHelper.getMemberStatusText(this.status)
            plStatusItemView.value = MemberInfoHelper.getMemberPlStatusText2(this.pl_status)
            levelItemView.value = MemberInfoHelper.getLevelText2(this.level)
            intentionItemView.value = MemberInfoHelper.getIntentionText2(this.intention)
            sourceItemView.value = this.source.toString()
            markItemView.value = this.description
            registerItemView.value = DateHelper.timestampFormat(this.ctime, "yyyy-MM-dd")

            // The row shows "name: phone" whenever a name is present, so an empty name with a
            // phone shows ": phone". The click lock is set only for a non-empty name.
            val pont = this.emergency_contact_phone
            val emergency = this.emergency_contact
            if (emergency != null) {
                emergencyNameItemView.value = "$emergency: ${pont}"
                hasEmergencyContact = emergency.isNotEmpty()
            }
        }

        // A non-blank name means recommend was non-null when the name was read, which the !! below
        // relies on. A blank name disables the row, and recommendId keeps its previous value.
        val introduceName = result.recommend?.name
        if (introduceName.isNullOrBlank()) {
            introduceItemView.setRightNextStepIconVisibility(View.GONE)
            introduceItemView.isClickable = false
            introduceItemView.isEnabled = false
        } else {
            introduceItemView.value = introduceName
            recommendId = result.recommend!!.recommend_member_id
            introduceItemView.isClickable = true
            introduceItemView.isEnabled = true
        }
    }

    /**
     * Sends the current editable properties as one request. It needs a prior successful load so
     * unloaded zeros and nulls are not written over the member's data.
     */
    private fun updateInfo() {
        if (!infoLoaded) {
            ToastHelper.makeText(context, "资料加载失败")
            return
        }
        val paramMap = HashMap<String, Any?>()
        paramMap["member_id"] = memberId
        paramMap["sex"] = sex
        paramMap["birthday"] = birthDay
        paramMap["height"] = height
        paramMap["level"] = level
        paramMap["intention"] = intention
        paramMap["source"] = source
        // A null or empty description is sent as the literal "EMPTY_NULL" rather than null or "".
        paramMap["description"] = if (description != null && description!!.isNotEmpty()) description else "EMPTY_NULL"

        // On failure only the progress is dismissed, so the screen stays open with the edits kept
        // for another try; success shows a toast and closes the screen.
        MemberDetailNetHelper.updateUserInfo(paramMap, object : OnCommonNetListener<Int>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: Int) {
                IProgress.getInstance().dismissProgress()
                ToastHelper.makeText(context, "资料更新成功")
                finish()
            }
        })
    }
}
