/*
 * Shows a member's resting or maximum heart rate, selected by the intent's type, with the newest
 * record in a header and older records in a list, and lets the value be changed. initViews fills
 * the header from TempDataConfig.tempUser through showDef. onCreate calls getData, and its result
 * replaces the list. showLatestHr then moves the first record into the header and drops it from
 * the list before the adapter refreshes. The title's right button opens a range dialog and sends
 * the picked value through updateUserInfo. On success it copies the value into tempUser and
 * reloads the records 200 ms later.
 */
package com.gym.member.detail.hr

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.member.OnNewItemClickListener
import com.gym.member.detail.MemberDetailNetHelper
import com.gym.member.detail.TempDataConfig
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_user_hr_update_record.*

class UserHrUpdateRecordActivity : BaseKotlinActivity() {

    // Read from the intent extra "type" with default 0, and any value other than 0 is handled as
    // maximum heart rate everywhere below.
    private var type = 0 // 0=静息心率      1=最大心率
    private var adapter: UserHrUpdateRecordAdapter? = null

    // Kept so the success callback can close the dialog, while on failure the dialog stays open
    // for another try.
    var mDialog: Dialog? = null
    // Holds the value picked in the dialog for either type until the server confirms, then is
    // written to restHr or maxHr.
    var newRestHr = 0
    private val list = ArrayList<UserHrUpdateRecord>()
    // Starting value handed to the selection dialog; showLatestHr replaces it with the newest
    // record's value when that value is all digits.
    private var currentUpdatedHr = 60

    override fun getIntentData() {
        type = intent.getIntExtra("type", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle(if (type==0) "静息心率" else "最大心率")
        commonKotlinTitleView.setRightBtnText("修改")
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }
            override fun onRightBtnClick() {
                mDialog = DialogHelper.showHeartRateRangeSelectDialog(context!!, type, currentUpdatedHr, object : OnNewItemClickListener<Int>{
                    override fun onItemClick(heartRate: Int) {
                        newRestHr = heartRate
                        val map = HashMap<String, Any?>()
                        map["member_id"] = TempDataConfig.tempUser.memberId
                        if (type == 0) {
                            map["resting_hr"] = heartRate
                        } else {
                            map["max_hr"] = heartRate
                        }
                        ILog.e("========心率===修改===========$heartRate   memberId: ${TempDataConfig.tempUser.memberId}")
                        MemberDetailNetHelper.updateUserInfo(map, object : OnCommonNetListener<Int>() {
                            override fun onStart() {
                                IProgress.getInstance().showProgress(context)
                            }
                            override fun onFailed(resultCode: Int) {
                                IProgress.getInstance().dismissProgress()
                                ToastHelper.makeText(context, "修改心率失败")
                            }
                            override fun onResult(result: Int) {
                                IProgress.getInstance().dismissProgress()
                                if (type==0) {
                                    TempDataConfig.tempUser?.restHr = newRestHr
                                } else {
                                    TempDataConfig.tempUser?.maxHr = newRestHr
                                }
                                // Reloads the records on the main looper after 200 ms, so the
                                // header and history reflect the change, then closes the dialog.
                                Handler(Looper.getMainLooper()).postDelayed({ getData() },200)
                                mDialog?.dismiss()
                            }
                        })
                    }
                })

            }
        })
    }
    override fun initViews() {
        item0TextView.text = if (type==0) "当前静息心率" else "当前最大心率"
        item1TextView.text = if (type==0) "建议静息心率范围：60 ~ 80次/分钟" else "建议最大心率范围：160 ~ 220次/分钟"
        item2TextView.text = if (type==0) "历史静息心率" else "历史最大心率"

        adapter = UserHrUpdateRecordAdapter(context!!, list)
        listView.adapter = adapter

        showDef()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_hr_update_record)
        initActivity(true)
        getData()
    }

    // 7：静息心率记录  8：最大心率记录
    fun getData() {
        // getData reads type here, so it depends on the intent extra having been read first.
        MemberDetailNetHelper.getMemberPhysiquesByPiId(TempDataConfig.tempUser.memberId, if (type==0) 7 else
            8, object : OnCommonNetListener<UserHrUpdateRecord>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                ToastHelper.makeText(context, "异常，请稍候再试")
            }
            override fun onResult(resultList: List<UserHrUpdateRecord>) {
                IProgress.getInstance().dismissProgress()
                // The whole list is replaced on each load; showLatestHr then removes its first
                // entry, so a reload never leaves stale or duplicate rows.
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
                showLatestHr()
            }
        })
    }

    private fun showDef() {
        val user = TempDataConfig.tempUser
        if (type==0) {
            currentUpdateHrTextView.text = user.restHr.toString()
        } else {
            currentUpdateHrTextView.text = user.maxHr.toString()
        }
        // The header time is the current moment in seconds, the same unit the records' ctime is
        // formatted from.
        val ctime = System.currentTimeMillis() / 1000
        updateTimestampTextView.text = if (0L==ctime) "--" else DateHelper.timestampFormat(ctime, "yyyy-MM-dd HH:mm")
    }

    private fun showLatestHr() {
        if (list.isEmpty()) {
            item2TextView.visibility = View.INVISIBLE
            return
        }
        // Checked before the first record is removed, so a size above 1 means at least one history
        // row will remain to show under this label.
        item2TextView.visibility = if (list.size>1) View.VISIBLE else View.INVISIBLE
        val user = list[0]
        val value = user.value
        val ctime = user.ctime
        val src = user.src

        // For example, "72" sets 72 as the dialog's start value, while "72.5" or an empty value
        // leaves the previous number unchanged.
        if (null!=value && !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            currentUpdatedHr = value.toInt()
        }
        // The raw value is shown even when it is not numeric.
        currentUpdateHrTextView.text = value
        updateTimestampTextView.text = if (0L==ctime) "--" else DateHelper.timestampFormat(ctime, "yyyy-MM-dd HH:mm")
        when(src) {
            0-> sourceTextView.text = "系统测试"
            1-> sourceTextView.text = "手动修改"
            2-> sourceTextView.text = "汇泰科"
            3-> sourceTextView.text = "云康宝"
            4-> sourceTextView.text = "inbody"
            5-> sourceTextView.text = "东华原"
            else -> {
                sourceTextView.text = "系统默认"
            }
        }

        // The first record is now in the header, so it is removed to keep it out of the history
        // rows, and the adapter is refreshed.
        list.removeAt(0)
        adapter?.notifyDataSetChanged()
    }
}
