/*
 * Shows the user's avatar, name and a server-issued QR code for joining the club. onCreate sets
 * the layout and calls initActivity, then starts getData. getData requests the code off the main
 * thread, then either fills the image and welcome text or shows a failure toast.
 */
package com.gym.user

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.util.BmpUtil
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import com.utils.lib.ss.common.ToastHelper
import com.utils.lib.ss.info.DeviceInfo
import java.text.MessageFormat
import kotlinx.android.synthetic.main.activity_user_qr.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 二维码
 */
class UserQrActivity : BaseKotlinActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_qr)
        initActivity(true)
        getData()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("我的二维码")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                // runOnUiThread runs finish at once when called on the main thread and posts it
                // there otherwise.
                runOnUiThread(Runnable{
                    finish()
                });
            }
        }
    }

    override fun initViews() {
        // Name and avatar come from UserInfo.getUserInfo rather than a request; only the QR code
        // is fetched here.
        val userInfo = UserInfo.getUserInfo()

        //用户头像
        commonCircleUserImgView.setUserInfo(userInfo.image,userInfo.sex)
        commonCircleUserImgView.setSexIconGone()
        name_textView.text = userInfo.name
    }

    //获得二维码
    private fun getData() {
        doAsync {
            try{

                val map = HashMap<String, Any>()
                val json = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_USER_QR_CODE)
                ILog.e("=======获得工作人员二维码======: "+json)

                // A null parse result is turned into an exception, so it reaches the catch block
                // and shows the same toast as a network failure.
                val jsonResult = JSON.parseObject(json, GetUserQrCodeJsonResult::class.java) ?: throw IllegalStateException("empty result")
                uiThread {
                    if(1 == jsonResult.result){
                        val qrcode = jsonResult.qrcode
                        val clubName = jsonResult.clubName
                        //生成二维码
                        val bitmap = BmpUtil.createQRImage(qrcode, DeviceInfo.dip2px(context, 305f), DeviceInfo.dip2px(context, 305f))
                        qr_imageView.setImageBitmap(bitmap)
                        // MessageFormat puts clubName in place of {0}; a null clubName appears as
                        // the text null.
                        welcomeTextView.text = MessageFormat.format("微信扫一扫，加入{0}健身俱乐部",clubName )
                    }else{
                        ToastHelper.makeText(context,"获取二维码失败")
                    }
                }

            }catch (e:Exception){
                e.printStackTrace()
                uiThread {
                    ToastHelper.makeText(context,"获取二维码失败")
                }
            }
        }
    }
}
