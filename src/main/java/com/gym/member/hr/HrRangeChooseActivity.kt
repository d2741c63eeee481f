/*
 * Lets a member pick a resting or maximum heart rate on a digit wheel and saves it to the server.
 * The intent supplies member_id, the starting hr and chooseType, which picks the title, hint text,
 * wheel range and request field. Each wheel selection overwrites hr. Pressing save sends hr in the
 * background; on a result of 1 the screen closes and the shared hr-range listener receives the
 * value.
 */
package com.gym.member.hr

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CustomFontTextView
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.listener.ListenerConfig
import com.gym.member.OnNewItemClickListener
import com.gym.util.HttpResponse
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import com.gym.wheelview.custom.DigitsWheelView
import com.utils.lib.ss.common.ToastHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 心率范围选择界面
 */
class HrRangeChooseActivity : BaseKotlinActivity() {

    var member_id=0
    /**
     * Starts as the intent value, is replaced by each wheel selection and is the value updateHr
     * sends.
     */
    var hr=0
    /**
     * 0表示静息心率
     * 1表示最大心率
     */
    var chooseType=0

    override fun getIntentData() {
        // Each extra defaults to 0 when absent, so a missing chooseType means resting heart rate.
        member_id=intent.getIntExtra("member_id",0)
        hr=intent.getIntExtra("hr",0)
        chooseType=intent.getIntExtra("chooseType",0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hr_range_choose)

        initActivity(true)
    }

    override fun initTitle() {
        val commonKotlinTitleView = findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView)
        commonKotlinTitleView.setCenterTitle(if (chooseType==0){
            "静息心率"
        }else{
            "最大心率"
        })
        commonKotlinTitleView.setRightBtnText("保存")

        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                updateHr(object : OnCommonNetListener<Int>(){
                    override fun onResult(t: Int) {
                        // The toast and finish run before the listener call, which receives hr as
                        // last picked on the wheel.
                        ToastHelper.makeText(context, "保存成功")
                        finish()
                        ListenerConfig.onHrRangeChooseResultListener?.onItemClick(hr)
                    }

                    override fun onFailed(resultCode: Int) {
                        ToastHelper.makeText(context, "保存失败")
                    }
                })
            }
        })
    }

    override fun initViews() {
        val tipTextView: CustomFontTextView = findViewById(R.id.tipTextView)
        tipTextView.text = if (chooseType==0){
            "建议静息心率范围在60～80次/分钟"
        }else{
            "建议最大心率范围在160～220次/分钟"
        }

        val digitsWheelView: DigitsWheelView = findViewById(R.id.digitsWheelView)
        digitsWheelView.onNewItemClickListener = (object : OnNewItemClickListener<Int> {
            override fun onItemClick(t: Int) {
                runOnUiThread {
                    val valueTextView = findViewById<CustomFontTextView>(R.id.valueTextView)
                    valueTextView.text = "${t} 次/分钟"
                    hr=t
                }
            }
        })

        // Any chooseType other than 0 gets 160..220 (61 values); 0 gets 50..80 (31 values).
        val list=ArrayList<Int>()
        if (chooseType!=0){
            for (i in 160..220){
                list.add(i)
            }
        }else{
            for (i in 50..80){
                list.add(i)
            }
        }
        // hr is passed as the value the wheel starts on.
        digitsWheelView.setData(list,hr)
    }

    /**
     * 修改心率
     */
    fun updateHr(onCommonNetListener:OnCommonNetListener<Int>?){
        // The progress dialog is shown on the calling thread before the request moves to a
        // background thread.
        IProgress.getInstance().showProgress(context)
        doAsync {
            try {
                val paramsMap=HashMap<String,Any>()
                paramsMap.put("member_id",member_id)
                // Only one of the two heart-rate fields is sent, chosen by chooseType.
                if (chooseType==0){
                    paramsMap.put("resting_hr",hr)
                }else{
                    paramsMap.put("max_hr",hr)
                }

                val httpResponse=JSON.parseObject(NetHelper2.getInstance().sendRequest(context,paramsMap,UrlPath.SET_MEMBER_INFO),HttpResponse::class.java)
                IProgress.getInstance().dismissProgress()
                uiThread {
                    // A null response counts as code 100, and only a result of 1 reaches onResult;
                    // any other code goes to onFailed unchanged.
                    val result=httpResponse?.result ?: 100
                    if (1==result){
                        onCommonNetListener?.onResult(result)
                    }else{
                        onCommonNetListener?.onFailed(result)
                    }
                }
            }catch (e:Exception){
                // Any exception from building, sending or parsing the request ends as
                // onFailed(100) on the UI thread.
                e.printStackTrace()
                uiThread {
                    IProgress.getInstance().dismissProgress()
                    onCommonNetListener?.onFailed(100)
                }
            }
        }
    }
}
