/*
 * A companion object of factory functions, each of which builds one dialog (or starts one
 * activity), shows it, and then pushes in the starting values and a callback listener. Data goes
 * in as plain arguments, is sometimes mapped first (clamped level indexes, a default height,
 * reason strings), and comes back only through the listener the caller passes. Each helper calls
 * show() before any setter, and since a Dialog's onCreate runs inside its first show(), setters
 * that reach views built there depend on that order. Two helpers keep state outside the dialog: a
 * static listener field in CommonTempConfig and a first-show flag read from PrefHelper.
 * showImgSelectDialog and showCancelOrderDialog are built on showCommonListItemsDialog.
 */
package com.gym.dialog

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

import com.gym.action.ActionInfo
import com.gym.action.ChangeActionLevelConfirmDialog
import com.gym.action.FeedbackDialog
import com.gym.action.OnTextInputDialogListener
import com.gym.action.toclass.OnLessonControlListener
import com.gym.action.toclass.Start2FinishLessonTipDialog
import com.gym.calendar.ICalendarDialog
import com.gym.calendar.OnICalendarDateChangeListener
import com.gym.calendar.one.ICalendarDialog as ICalendarDialogOne
import com.gym.courseMgr.ChooseCourseDialog
import com.gym.courseMgr.CoursePopDialog
import com.gym.courseMgr.OnCommonNetListener
import com.gym.courseMgr.OnMemberCourseSelectListener
import com.gym.courseMgr.ReservationMemberSearchActivity
import com.gym.courseMgr.ReservationSuccessDialog
import com.gym.courseMgr.SubCoachSelectDialog
import com.gym.courseMgr.WeeklyCourseGuideDialog
import com.gym.courseMgr.timeGrid.TimeGrid
import com.gym.courseMgr.timepiece.OnCommonSelectListener
import com.gym.courseMgr.timepiece.TimePieceSelectorDialog
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.courseSubscribe.SelectedMembersListDialog
import com.gym.expire.BranchExpireDialog
import com.gym.followup.Workman
import com.gym.listener.OnGymInputResultListener
import com.gym.listener.OnMemberSelectedListener
import com.gym.member.BigTextInputDialog
import com.gym.member.GymMember
import com.gym.member.OnNewItemClickListener
import com.gym.member.QuestionInfoPopActivity
import com.gym.member.detail.EmergencyContactSetDialog
import com.gym.member.detail.OnTelOperationListener
import com.gym.member.detail.audio.AudioTtsDialog
import com.gym.member.detail.expression.CommonExpression
import com.gym.member.detail.expression.CommonExpressionEditDialog
import com.gym.member.detail.expression.CommonExpressionSelectDialog
import com.gym.member.detail.expression.OnCommonExpressionActionListener
import com.gym.member.detail.followRecord.OnEmsSendListener
import com.gym.member.detail.hr.HeartRateRangeSelectDialog
import com.gym.member.detail.sms.SmsEditDialog
import com.gym.util.CommonTempConfig
import com.gym.util.CommonUtil
import com.gym.util.PrefHelper
import com.gym.workman.filter.OnCommonItemClickListener
import com.gym.workman.filter.WorkmanFilterForCoachDialog
import com.gym.workman.filter.WorkmanFilterNewDialog
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.xiaoKe.CourseDetailNetHelper
import com.bramerel.album.ImgHelper
import com.bramerel.album.OnImgSelectResultListener
import com.utils.lib.ss.common.ToastHelper

import org.jetbrains.anko.startActivity

/**
 * Has no instance state. Every entry point lives in the companion object, so callers use
 * DialogHelper.showX(...) without creating an instance.
 */
class DialogHelper {

    companion object {

        /**
         * The listener goes into setParams together with the text rather than into a property.
         * With this overload the dialog keeps whatever dismiss-on-outside-touch or back behaviour
         * its class sets by default.
         */
        fun showCommonKotlinSingleBtnDialog(
            context: Context,
            content: String?,
            singleBtnText: String,
            onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener?
        ) {
            val dialog =
                CommonKotlinSingleBtnDialog(context)
            // Shown before setParams, so the text and listener are applied to an already visible
            // dialog.
            dialog.show()
            dialog.setParams(content, singleBtnText, onCommonDialogBtnClickListener)
        }

        /**
         * Same as the overload above, but the exit flag is set last, after the content and
         * listener are in place.
         */
        fun showCommonKotlinSingleBtnDialog(
            context: Context,
            content: String?,
            singleBtnText: String,
            exitByTouchOutsideOrBackPressed: Boolean,
            onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener?
        ) {
            val dialog =
                CommonKotlinSingleBtnDialog(context)
            dialog.show()
            dialog.setParams(content, singleBtnText, onCommonDialogBtnClickListener)
            dialog.setExitByTouchOutsideOrBackPressed(exitByTouchOutsideOrBackPressed)
        }

        /**
         * Two-button variant. Unlike the single-button one, the listener is assigned as a property
         * after setParams, so a null listener simply leaves the property null.
         */
        fun showCommonKotlinDialog(
            context: Context, content: String?, leftBtnText: String, rightBtnText: String,
            onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener?
        ) {
            val dialog = CommonKotlinDialog(context)
            dialog.show()
            dialog.setParams(content, leftBtnText, rightBtnText)
            // Assigned last, so any button press handled before this line has no listener to
            // reach.
            dialog.onCommonDialogBtnClickListener = onCommonDialogBtnClickListener
        }

        fun showCommonKotlinDialog(
            context: Context, content: String?, leftBtnText: String, rightBtnText: String,
            exitByTouchOutsideOrBackPressed: Boolean,
            onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener?
        ) {
            val dialog =
                CommonKotlinDialog(context)
            dialog.show()
            dialog.setParams(content, leftBtnText, rightBtnText)
            dialog.setExitByTouchOutsideOrBackPressed(exitByTouchOutsideOrBackPressed)
            dialog.onCommonDialogBtnClickListener = onCommonDialogBtnClickListener
        }

        /**
         * Title variant of the two-button dialog. The title and content are both nullable and go
         * to setParams as given, without a check.
         */
        fun showCommonKotlinTitleDialog(
            context: Context, title: String?, content: String?, leftBtnText: String,
            rightBtnText: String, onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener?
        ) {
            val dialog = CommonKotlinTitleDialog(context)
            dialog.show()
            dialog.setParams(title, content, leftBtnText, rightBtnText)
            dialog.onCommonDialogBtnClickListener = onCommonDialogBtnClickListener
        }

        fun showCommonKotlinTitleDialog(
            context: Context, title: String?, content: String?, leftBtnText: String,
            rightBtnText: String, exitByTouchOutsideOrBackPressed: Boolean,
            onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener?
        ) {
            val dialog =
                CommonKotlinTitleDialog(context)
            dialog.show()
            dialog.setParams(title, content, leftBtnText, rightBtnText)
            dialog.setExitByTouchOutsideOrBackPressed(exitByTouchOutsideOrBackPressed)
            dialog.onCommonDialogBtnClickListener = onCommonDialogBtnClickListener
        }

        /**
         * Shows the tip dialog and wires the lesson control callback. It takes no other content.
         */
        fun showStart2FinishLessonTipDialog(
            context: Context,
            onLessonControlListener: OnLessonControlListener?
        ) {
            val dialog =
                Start2FinishLessonTipDialog(context)
            dialog.show()
            dialog.onLessonControlListener = onLessonControlListener
        }

        /**
         * Builds a two-item chooser titled "choose gender" with male and female entries. The raw
         * click index from CommonItemDialog is forwarded to the caller unchanged.
         */
        fun showSexSelectDialog(context: Context, onNewItemClickListener: OnNewItemClickListener<Int>?) {
            val dialog = CommonItemDialog(context)
            dialog.show()
            dialog.setItemText("选择性别", "男", "女", "取消")
            dialog.setDialogItemClickListener(object :
                OnDialogItemClickListener {
                // Forwards every index, including the one for the cancel entry, so the caller must
                // tell the options apart by the value of which.
                override fun onItemClick(which: Int) {
                    onNewItemClickListener?.onItemClick(which)
                }
            })
        }

        /**
         * The date string is handed to DateWheelViewDialog as is, with null allowed, so parsing
         * and any fallback date happen inside that dialog.
         */
        fun showBirthDaySelectDialog(
            context: Context, birthDay: String?,
            onDateSelectListener: DateWheelViewDialog.OnDateSelectListener?
        ) {
            val dialog = DateWheelViewDialog(context)
            dialog.show()
            dialog.setDate(birthDay)
            dialog.setOnDateSelectListener(onDateSelectListener)
        }

        /**
         * Offers heights from 120 to 240 inclusive as strings and reports the chosen value as an
         * Int.
         */
        fun showHeightSelectDialog(
            context: Context, height: Int,
            onNewItemClickListener: OnNewItemClickListener<Int>?
        ) {
            val list = arrayListOf<String>()
            // 121 entries in total. A caller value outside this range is still passed as the
            // selected text, and what the wheel does with it is up to TextWheelViewDialog.
            for (i in 120..240) {
                list.add(i.toString())
            }
            val dialog = TextWheelViewDialog(context)
            dialog.show()
            // Zero is treated as "not set" and preselects 160. Example: height 0 selects "160",
            // while height 175 selects "175".
            val currentHeight = if (height == 0) {
                160
            } else {
                height
            }
            dialog.setDataList(list, currentHeight.toString())
            dialog.setOnTextSelectedListener(object : TextWheelViewDialog.OnTextSelectedListener {
                override fun onSelected(position: Int, text: String) {
                    // Every list entry is produced by Int.toString above, so toInt() on the
                    // selected text always parses back to the same number.
                    val value = text.toInt()
                    onNewItemClickListener?.onItemClick(value)
                }
            })
        }

        /**
         * Shows the four grades A to D and preselects the entry for level. The caller's listener
         * gets the raw position and text.
         */
        fun showCustomerLevelSelectDialog(
            context: Context, level: Int,
            onTextSelectedListener: TextWheelViewDialog.OnTextSelectedListener
        ) {
            val levelList = arrayListOf<String>()
            levelList.add("A级客户")
            levelList.add("B级客户")
            levelList.add("C级客户")
            levelList.add("D级客户")
            val dialog = TextWheelViewDialog(context)
            dialog.show()
            // 100 maps to the first entry, and anything at or above the list size is clamped to
            // the last entry. Examples: 100 gives index 0 ("A级客户"), 7 gives index 3 ("D级客户"), 2
            // stays 2 ("C级客户").
            val realLevel = when {
                100 == level -> 0
                level >= levelList.size -> {
                    levelList.size - 1
                }
                else -> level
            }
            // The preselection is the label text, not the index, so TextWheelViewDialog locates
            // the row by matching the string.
            dialog.setDataList(levelList, levelList[realLevel])
            dialog.setOnTextSelectedListener(onTextSelectedListener)
        }

        /**
         * Same mapping pattern as the customer level dialog, over four purchase-intention entries
         * running from high to none.
         */
        fun showIntentionSelectDialog(
            context: Context, intention: Int,
            onTextSelectedListener: TextWheelViewDialog.OnTextSelectedListener?
        ) {
            val list = arrayListOf<String>()
            list.add("高购卡意向")
            list.add("中购卡意向")
            list.add("低购卡意向")
            list.add("无购卡意向")
            val dialog = TextWheelViewDialog(context)
            dialog.show()
            // Example: intention 100 gives index 0 (the high entry), 9 is clamped to 3 (the none
            // entry), 1 stays 1.
            val realIntention = when {
                100 == intention -> 0
                intention >= list.size -> {
                    list.size - 1
                }
                else -> intention
            }
            dialog.setDataList(list, list[realIntention])
            dialog.setOnTextSelectedListener(onTextSelectedListener)
        }

        /**
         * Eight source options. Unlike the level and intention dialogs, laiYuan is used directly
         * as an index with no clamping.
         */
        fun showSourceSelectDialog(
            context: Context, laiYuan: Int,
            onTextSelectedListener: TextWheelViewDialog.OnTextSelectedListener
        ) {
            val list = arrayListOf<String>()
            list.add("自动上门")
            list.add("带访")
            list.add("会员介绍")
            list.add("微信公众号")
            list.add("活动")
            list.add("合作单位")
            list.add("其他")
            list.add("自定义")
            val dialog = TextWheelViewDialog(context)
            dialog.show()
            // laiYuan must be 0..7. The value 100, which the other wheels map to 0, has no mapping
            // here.
            dialog.setDataList(list, list[laiYuan])
            dialog.setOnTextSelectedListener(onTextSelectedListener)
        }

        /**
         * Opens the large text input with the empty check turned off, so an empty entry can still
         * be returned through the listener.
         */
        fun showBigTextInputDialog(
            context: Context,
            text: String?, onGymInputResultListener: OnGymInputResultListener?
        ) {
            val dialog = BigTextInputDialog(context)
            dialog.show()
            // Turned off before the text is set, which lets a null or empty starting text stand as
            // a valid result.
            dialog.setCheckEmpty(false)
            dialog.setInputText(text)
            dialog.setOnGymInputResultListener(onGymInputResultListener)
        }

        /**
         * Same dialog as showBigTextInputDialog, with a remark title and hint, and the empty check
         * likewise off.
         */
        fun showRemarkInputDialog(
            context: Context,
            remark: String?, onGymInputResultListener: OnGymInputResultListener?
        ) {
            val dialog = BigTextInputDialog(context)
            dialog.show()
            dialog.setCheckEmpty(false)
            // The setters chain, so each one returns the dialog, and the order only matters for
            // which value is applied last.
            dialog.setTitleText("填写备注").setHintText("请填写备注").setInputText(remark)
            dialog.setOnGymInputResultListener(onGymInputResultListener)
        }

        /**
         * Returns the dialog so the caller can dismiss or adjust it later. The click index is
         * passed through unchanged to a non-null listener.
         */
        fun showCommonTitleDialog(
            context: Context, title: String, content: String, leftBtnText: String,
            rightBtnText: String, onNewItemClickListener: OnNewItemClickListener<Int>
        ): CommonTitleDialog {
            val dialog = CommonTitleDialog(context)
            dialog.show()
            dialog.dialogText(title, content, leftBtnText, rightBtnText)
            dialog.setDialogItemClickListener(object :
                OnDialogItemClickListener {
                override fun onItemClick(which: Int) {
                    onNewItemClickListener.onItemClick(which)
                }
            })
            // Returned after the listener is attached, so the caller receives a fully wired
            // dialog.
            return dialog
        }

        /**
         * 添加购课
         */
        fun chooseCourseDialog(
            context: Context, memberIds: String,
            onMemberCourseSelectListener: OnMemberCourseSelectListener?
        ) {
            // The member ids string is passed straight to setParams. How it is split or looked up
            // is handled inside ChooseCourseDialog.
            val dialog = ChooseCourseDialog(context)
            dialog.show()
            dialog.setParams(memberIds)
            dialog.onMemberCourseSelectListener = onMemberCourseSelectListener
        }

        //展示合约课数据的dialog
        fun coursePopDialog(context: Context, courseList: List<AllKeChengBean>) {
            // Displays the given list and registers no callback, so this dialog is view-only from
            // the caller's side.
            val dialog = CoursePopDialog(context)
            dialog.show()
            dialog.data(courseList)
        }

        /**
         * Passes the grid and the duration together, and the selected value comes back as a Long
         * through onCommonSelectListener.
         */
        fun showTimePieceSelectorDialog(
            context: Context, timeGrid: TimeGrid,
            duration: Int, onCommonSelectListener: OnCommonSelectListener<Long>?
        ) {
            val dialog = TimePieceSelectorDialog(context)
            dialog.show()
            dialog.setTimeGrid(timeGrid, duration)
            dialog.onCommonSelectListener = onCommonSelectListener
        }

        /**
         * Display only: member, course and order data go in and no listener is attached.
         */
        fun showReservationSuccessDialog(
            context: Context, memberIds: String?,
            memberNames: String?, courseName: String?, orderId: Int
        ) {
            val dialog = ReservationSuccessDialog(context)
            dialog.show()
            dialog.setMemberInfo(memberIds, memberNames, courseName, orderId)
        }

        /**
         * Uses ICalendarDialog from com.gym.calendar. The date change listener is required and is
         * set after the timestamp.
         */
        fun showCalendarDialog(
            context: Context, timeStamp: Long,
            onICalendarDateChangeListener: OnICalendarDateChangeListener
        ) {
            val dialog = ICalendarDialog(context)
            dialog.show()
            dialog.setTimestamp(timeStamp)
            dialog.setOnICalendarDateChangeListener(onICalendarDateChangeListener)
        }

        /**
         * Uses the same-named class from com.gym.calendar.one, imported under an alias, and sets
         * only a timestamp with no callback.
         */
        fun showICalendarDialog(
            context: Context,
            timeStamp: Long
        ) {
            val dialog = ICalendarDialogOne(context)
            dialog.show()
            dialog.setNewTimestamp(timeStamp)
        }

        /**
         * The coach id is passed to showList before the listener is set. The result type is
         * nullable Workman, so the listener may receive null.
         */
        fun showSubCoachSelectDialog(
            context: Context, filterCoachId: Int,
            onCommonSelectListener: OnCommonSelectListener<Workman?>?
        ) {
            val dialog = SubCoachSelectDialog(context)
            dialog.show()
            dialog.showList(filterCoachId)
            dialog.onCommonSelectListener = onCommonSelectListener
        }

        /**
         * General two-item chooser: title, two items and a cancel label, with the caller's click
         * listener attached directly.
         */
        fun showCommonItemDialog(
            context: Context, titleText: String,
            item1Text: String, item2Text: String, cancelText: String,
            dialogItemClickListener: OnDialogItemClickListener
        ) {
            val dialog = CommonItemDialog(context)
            dialog.show()
            dialog.setItemText(titleText, item1Text, item2Text, cancelText)
            dialog.setDialogItemClickListener(dialogItemClickListener)
        }

        /**
         * Returns the Dialog so the caller keeps a handle for dismissing it.
         */
        fun showCommonDialog(
            context: Context, content: String,
            leftBtnText: String, rightBtnText: String, dialogItemClickListener: OnDialogItemClickListener
        ): Dialog {
            val dialog = CommonDialog(context)
            dialog.show()
            dialog.dialogText(content, leftBtnText, rightBtnText)
            dialog.setDialogItemClickListener(dialogItemClickListener)
            return dialog
        }

        /**
         * Items arrive as vararg, and their positions are the Int values the listener receives.
         * Example: for items "A", "B", choosing "B" reports 1.
         */
        fun showCommonListItemsDialog(
            context: Context,
            title: String,
            onCommonSelectListener: OnCommonSelectListener<Int>?,
            vararg items: String
        ) {
            val dialog = CommonListItemsDialog(context)
            dialog.show()
            // vararg arrives as an Array, and toList() converts it to the List that setItemsText
            // takes.
            dialog.setItemsText(title, items.toList())
            dialog.setOnCommonSelectListener(onCommonSelectListener)
        }

        /**
         * Starts an activity instead of showing a dialog, so the listener cannot be sent through
         * the Intent.
         */
        fun showReservationMemberSearchDialog(
            context: Context,
            onChooseReservationMemberListener: OnCommonSelectListener<GymMember>?
        ) {
            // Handed over through a static field in CommonTempConfig. A later call replaces the
            // listener from an earlier one.
            CommonTempConfig.onChooseReservationMemberListener = onChooseReservationMemberListener
            context.startActivity<ReservationMemberSearchActivity>()
        }

        /**
         * Shows the weekly course guide only when PrefHelper reports a first show. Otherwise it
         * returns without creating a dialog.
         */
        fun showWeeklyCourseGuideDialog(
            context: Context
        ) {
            // The flag is only read here. Nothing in this method changes it.
            if (!PrefHelper.isFirstShowWeeklyCourseGuide()) {
                return
            }
            val dialog = WeeklyCourseGuideDialog(context)
            dialog.show()
        }

        /**
         * The single-button dialog that takes OnCommonItemClickListener. It is returned to the
         * caller, unlike the Kotlin single-button variants.
         */
        fun showCommonSingleBtnDialog(
            context: Context,
            content: String,
            btnText: String,
            onCommonItemClickListener: OnCommonItemClickListener?
        ): Dialog {
            val dialog = CommonSingleBtnDialog(context)
            dialog.show()
            dialog.setParams(content, btnText, onCommonItemClickListener)
            return dialog
        }

        /**
         * Picks one of three states for the branch expiry dialog, after the listener is attached.
         */
        fun showBranchExpireDialog(
            context: Context, leftDays: Int, hasAvailableBranch: Boolean,
            onCommonItemClickListener: OnCommonItemClickListener
        ) {
            val dialog = BranchExpireDialog(context)
            dialog.show()
            dialog.onCommonItemClickListener = onCommonItemClickListener
            // leftDays is checked first, so a positive count wins even when hasAvailableBranch is
            // true. Examples: (5, true) calls onAvailable(5), (0, true) calls onExpiredBut(), and
            // (0, false) or (-2, false) calls onExpired().
            when {
                leftDays > 0 -> dialog.onAvailable(leftDays)
                hasAvailableBranch -> dialog.onExpiredBut()
                else -> dialog.onExpired()
            }
        }

        /**
         * Offers album or camera through the list dialog and forwards non-empty result lists to
         * the caller.
         */
        fun showImgSelectDialog(
            context: Context, imgNum: Int,
            onImgSelectResultListener: OnImgSelectResultListener?
        ) {
            // The two trailing strings define the indexes: 0 is the album and 1 is the camera. Any
            // other index does nothing.
            DialogHelper.showCommonListItemsDialog(context, "图片",
                object : OnCommonSelectListener<Int> {
                    override fun onSelect(it: Int) {
                        when (it) {
                            // The album is opened with 1 passed as the second argument to
                            // selectImg.
                            0 -> ImgHelper.selectImg(context, 1,
                                object : OnImgSelectResultListener {
                                    override fun onResult(imgList: MutableList<String>) {
                                        // An empty list, such as when the user backs out, is
                                        // dropped here, so the caller's listener only ever sees at
                                        // least one path.
                                        if (imgList.isEmpty()) {
                                            return
                                        }
                                        onImgSelectResultListener?.onResult(imgList)
                                    }
                                })
                            // Same empty-list filter as the album branch, applied to the camera
                            // result.
                            1 -> ImgHelper.takePhoto(context, object : OnImgSelectResultListener {
                                override fun onResult(imgList: MutableList<String>) {
                                    if (imgList.isEmpty()) {
                                        return
                                    }
                                    onImgSelectResultListener?.onResult(imgList)
                                }

                            })
                        }
                    }
                }, "从相册选择", "拍照")
        }

        /**
         * 心率选择弹窗
         */
        fun showHeartRateRangeSelectDialog(
            context: Context,
            heartRateRangeType: Int,
            currentSelectedHr: Int,
            onNewItemClickListener: OnNewItemClickListener<Int>?
        ): HeartRateRangeSelectDialog {
            val dialog = HeartRateRangeSelectDialog(context)
            dialog.show()
            // Unlike most helpers here, the listener is assigned before setParams, so it is
            // already in place while the type and the current value are applied.
            dialog.onNewItemClickListener = onNewItemClickListener
            dialog.setParams(heartRateRangeType, currentSelectedHr)
            return dialog
        }

        /**
         * Shares CommonExpressionEditDialog with the add variant. Edit mode is chosen by passing
         * the existing expression to setParams and setting type to 1.
         */
        fun showCommonExpressionEditDialog(
            context: Context,
            maxCount: Int,
            commonExpression: CommonExpression,
            onCommonExpressionActionListener: OnCommonExpressionActionListener?
        ) {
            val dialog = CommonExpressionEditDialog(context)
            dialog.show()
            dialog.setParams(maxCount, commonExpression)
            // 1: edit an existing expression
            dialog.type = 1
            dialog.onCommonExpressionActionListener = onCommonExpressionActionListener
        }

        /**
         * Add mode: setParams gets only the max count, and type is set to 0 before the listener.
         */
        fun showCommonExpressionAddDialog(
            context: Context,
            maxCount: Int,
            onCommonExpressionActionListener: OnCommonExpressionActionListener?
        ) {
            val dialog = CommonExpressionEditDialog(context)
            dialog.show()
            dialog.setParams(maxCount)
            // 0: add a new expression
            dialog.type = 0
            dialog.onCommonExpressionActionListener = onCommonExpressionActionListener
        }

        /**
         * Opens the expression picker. The selected text, which may be null, comes back through
         * onNewItemClickListener.
         */
        fun showCommonExpressionSelectDialog(
            context: Context,
            onNewItemClickListener: OnNewItemClickListener<String?>?
        ) {
            val dialog = CommonExpressionSelectDialog(context)
            dialog.show()
            dialog.onNewItemClickListener = onNewItemClickListener
        }

        /**
         * 设置紧急联系人
         */
        fun showEmergencyContactSetDialog(
            context: Context, memberId: Int,
            onNewItemClickListener: OnNewItemClickListener<Int>?
        ) {
            // memberId is set as a property after show(), so the dialog must not need it before
            // this assignment.
            val dialog = EmergencyContactSetDialog(context)
            dialog.show()
            dialog.memberId = memberId
            dialog.onNewItemClickListener = onNewItemClickListener
        }

        /**
         * Sets the member's phone number and the send callback. Both are nullable and stored
         * without a check.
         */
        fun showSmsEditDialog(
            context: Context, memberTel: String?,
            onEmsSendListener: OnEmsSendListener?

        ) {
            val dialog = SmsEditDialog(context)
            dialog.show()
            dialog.memberTel = memberTel
            dialog.onEmsSendListener = onEmsSendListener
        }

        /**
         * 语音播报
         */
        fun showAudioTtsDialog(context: Context) {
            // Shows the speech playback dialog with no parameters and no callback.
            val dialog = AudioTtsDialog(context)
            dialog.show()
        }

        /**
         * 选择电话操作类型
         */
        fun showTelDialog(
            context: Context, phone: String?,
            onTelOperationListener: OnTelOperationListener?
        ) {
            // Builds a two-action phone menu titled with the display form of the number from
            // CommonUtil.getDisPhone.
            val dialog = CommonItemDialog(context)
            dialog.show()
            dialog.setItemText(CommonUtil.getDisPhone(phone), "呼叫", "复制号码", "取消")
            dialog.setDialogItemClickListener(object :
                OnDialogItemClickListener {
                override fun onItemClick(which: Int) {
                    // Index 0 is call and index 1 is copy. Any other index, such as the cancel
                    // item, does nothing.
                    if (which == 0) {
                        // A null or empty number shows a toast and returns before dialing, so
                        // onDial is not called.
                        if (TextUtils.isEmpty(phone)) {
                            ToastHelper.makeText(context, "电话号码不存在")
                            return
                        }
                        CommonUtil.call(context, phone)
                        if (null != onTelOperationListener) {
                            onTelOperationListener.onDial()
                        }
                    } else if (1 == which) {
                        // The copy branch has no emptiness check. It places phone in the primary
                        // clip as plain text with a null label and then calls onCopy.
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, phone))
                        ToastHelper.makeText(context, "复制成功")
                        if (null != onTelOperationListener) {
                            onTelOperationListener.onCopy()
                        }
                    }
                }
            })
        }

        /**
         * 取消预约选择理由
         */
        fun showCancelOrderDialog(
            context: Context,
            reserve_id: Int,
            onCommonNetListener: OnCommonNetListener<Int>?
        ) {
            // Reasons are picked by list position, and the chosen text is sent to cancelOrder for
            // reserve_id.
            showCommonListItemsDialog(context, "选择取消原因",
                object : OnCommonSelectListener<Int> {
                    override fun onSelect(it: Int) {
                        // The when has to stay in sync with the item labels passed at the end of
                        // the call. Example: index 1 sends "不小心预约错了", and any index from 2 up
                        // sends "其他原因".
                        val cancelReason = when (it) {
                            0 -> "临时改变计划"
                            1 -> "不小心预约错了"
                            else -> "其他原因"
                        }
                        CourseDetailNetHelper.cancelOrder(
                            reserve_id,
                            cancelReason,
                            onCommonNetListener
                        )
                    }
                }, "临时改变计划", "不小心预约错了", "其他原因")
        }

        /**
         * Feedback input without a title: hint, starting text and length bounds go to setParams,
         * and the result comes back through onTextInputDialogListener.
         */
        fun showFeedbackDialog(
            context: Context, hints: String?,
            content: String?, maxCount: Int, minCount: Int,
            onTextInputDialogListener: OnTextInputDialogListener?
        ) {
            val dialog = FeedbackDialog(context)
            dialog.show()
            dialog.setParams(hints, content, maxCount, minCount)
            dialog.onTextInputDialogListener = onTextInputDialogListener
        }

        /**
         * Same as above, with a title passed through the five-argument setParams.
         */
        fun showFeedbackDialog(
            context: Context, titleText: String?, hints: String?,
            content: String?, maxCount: Int, minCount: Int,
            onTextInputDialogListener: OnTextInputDialogListener?
        ) {
            val dialog =
                FeedbackDialog(context)
            dialog.show()
            dialog.setParams(titleText, hints, content, maxCount, minCount)
            dialog.onTextInputDialogListener = onTextInputDialogListener
        }

        /**
         * Adds custom button labels, which are applied after setParams, so they are set last.
         */
        fun showFeedbackDialog(
            context: Context, titleText: String?, hints: String?,
            content: String?, leftBtnText: String, rightBtnText: String,
            maxCount: Int, minCount: Int,
            onTextInputDialogListener: OnTextInputDialogListener?
        ) {
            val dialog =
                FeedbackDialog(context)
            dialog.show()
            dialog.setParams(titleText, hints, content, maxCount, minCount)
            dialog.setBtnText(leftBtnText, rightBtnText)
            dialog.onTextInputDialogListener = onTextInputDialogListener
        }

        /**
         * Confirmation for changing an action's level. The title and ActionInfo go to setParams,
         * and the button callback is set afterwards.
         */
        fun showChangeActionLevelConfirmDialog(
            context: Context, title: String?,
            actionInfo: ActionInfo, onCommonDialogBtnClickListener: OnCommonDialogBtnClickListener?
        ) {
            val dialog =
                ChangeActionLevelConfirmDialog(context)
            dialog.show()
            dialog.setParams(title, actionInfo)
            dialog.onCommonDialogBtnClickListener = onCommonDialogBtnClickListener
        }

        /**
         * @param timeStamp 时间戳
         */
        fun showDateSelectDialog(
            context: Context, timeStamp: Long,
            listener: DateWheelViewDialog.OnDateSelectListener
        ) {
            // Unlike showBirthDaySelectDialog, this one starts from a Long timestamp through
            // setDateTimeStamp instead of a date string.
            val dialog = DateWheelViewDialog(context)
            dialog.show()
            dialog.setDateTimeStamp(timeStamp)
            dialog.setOnDateSelectListener(listener)
        }

        /**
         * Starts QuestionInfoPopActivity and passes the text as the "info" extra through Anko's
         * startActivity.
         */
        fun showQuestionInfoDialog(context: Context, info: String) {
            context.startActivity<QuestionInfoPopActivity>("info" to info)
        }


        /**
         * Shows the workman filter and attaches the listener after show().
         */
        fun showWorkmanFilterNewDialog(context: Context, onWorkmanFilterListener: OnWorkmanFilterListener?) {

            val workmanFilterNewDialog = WorkmanFilterNewDialog(context)
            workmanFilterNewDialog.show()
            workmanFilterNewDialog.onWorkmanFilterListener = onWorkmanFilterListener
        }


        /**
         * Coach variant of the workman filter. It uses the same listener type and call order as
         * showWorkmanFilterNewDialog.
         */
        fun showWorkmanFilterForCoachDialog(context: Context, onWorkmanFilterListener: OnWorkmanFilterListener?) {

            val workmanFilterForCoachDialog = WorkmanFilterForCoachDialog(context)
            workmanFilterForCoachDialog.show()
            workmanFilterForCoachDialog.onWorkmanFilterListener = onWorkmanFilterListener
        }


        /**
         * The only helper here that accepts a nullable Context, which goes straight to the
         * SelectedMembersListDialog constructor. The list is shown before the select listener is
         * attached.
         */
        fun showSelectedMembersListDialog(context: Context?, selectedList: List<GymMember>, onMemberSelectListener: OnMemberSelectedListener) {

            val selectedMembersDialog = SelectedMembersListDialog(context)
            selectedMembersDialog.show()
            selectedMembersDialog.showMemberList(selectedList)
            selectedMembersDialog.setOnMemberSelectListener(onMemberSelectListener)
        }

    }
}
