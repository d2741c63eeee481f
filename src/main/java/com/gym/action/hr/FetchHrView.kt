/*
 * Shows a tap-to-fetch control for a member's live heart rate. A tap while idle runs start2Fetch,
 * which shows the busy state, arms a ten-second check on a main-thread handler and sends a start
 * command through ActionNetHelper; onHrReceive stores each reading. When the check fires, a zero
 * reading resets the control for retry and a non-zero one hides the text and spinner; detaching
 * sends the stop command.
 */
package com.gym.action.hr

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.ActionTempConfig
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.ViewHelper
import kotlinx.android.synthetic.main.fetch_hr_view.view.*

class FetchHrView : BaseKotlinRelativeLayout {
    internal var state=0//0,未开始获取；1,正在获取；2;获取成功
    // Last value given to onHrReceive; zero is read as no reading by the delayed check.
    internal var curHr=0
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.fetch_hr_view, this)
    }

    override fun initListener() {
        fetchHrLoadingView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (state==0){
                    start2Fetch()
                }
            }
        })
    }

    // Bound to the main looper, so the view updates in handleMessage run on the UI thread.
    private val mHandler=Handler(Looper.getMainLooper(),object :Handler.Callback{
        override fun handleMessage(msg: Message): Boolean {
            when(msg.what){
                102->{
                    if (curHr==0){
                        onWaitForFetching()
                    }else{
                        state=2
                        fetchTextView.visibility = View.INVISIBLE
                        fetchHrProgressBar.visibility = View.INVISIBLE
                    }
                }
            }
            return true
        }
    })
    private fun isFetching(){
        state=1
        fetchTextView.text="正在获取"
        fetchTextView.visibility = View.VISIBLE
        ViewHelper.setRightCompoundDrawables(context, fetchTextView, 0)
        fetchHrProgressBar.visibility=View.VISIBLE
    }
    internal fun onWaitForFetching(){
        state=0
        fetchTextView.text="重新获取"
        fetchTextView.visibility = View.VISIBLE
        ViewHelper.setRightCompoundDrawables(context, fetchTextView, R.drawable.hr_loading_f)
        fetchHrProgressBar.visibility=View.GONE
    }
    private fun startCheck(){
        // Clearing a pending check first makes repeated calls restart the ten-second wait rather
        // than stack checks.
        mHandler.removeMessages(102)
        mHandler.sendEmptyMessageDelayed(102,10000)
    }
    fun start2Fetch(){
        isFetching()
        startCheck()
        getMemberHr()
    }
    fun onHrReceive(hr:Int){
        curHr=hr
        if (hr==0){
            // A zero while idle or fetching changes nothing and leaves the pending check to
            // decide; only after success does it reset to the retry state.
            if (state==0||state==1){
                return
            }
            onWaitForFetching()
        }else{
            state=2
            fetchTextView.visibility=View.INVISIBLE
            fetchHrProgressBar.visibility=View.INVISIBLE
        }
    }
    private fun getMemberHr(){
        ActionNetHelper.memberRealTimeHrCmd(true,ActionTempConfig.memberId,null)
    }

    override fun onDetachedFromWindow() {
        ActionNetHelper.memberRealTimeHrCmd(false,ActionTempConfig.memberId,null)
        super.onDetachedFromWindow()
    }
}
