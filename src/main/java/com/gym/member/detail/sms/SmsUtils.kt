/*
 * Offers two ways to text a number. sendSms sends directly through SmsManager and reports results
 * through broadcasts that SmsBroadcastReceiveListener catches. sendSmsSystem only opens the user's
 * SMS app with the text filled in.
 */
package com.gym.member.detail.sms

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.telephony.SmsManager

import com.gym.util.ILog

class SmsUtils{
    companion object {
        private var SMS_ACTION = "com.android.TinySMS.RESULT"
        private var DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION" //短信送达状态Action
        /**
         * 发送短信
         *
         * @param address
         * @param content
         */
        fun sendSms(context: Context, address: String, content: String) {
            val sentIntent = Intent(SMS_ACTION)
            val bundle = Bundle()
            sentIntent.putExtras(bundle)
            // The request code comes from the current time cut to Int, so each send gets its own
            // PendingIntent rather than updating an earlier one; the delivery intent shares
            // request code 0.
            val sentPI = PendingIntent.getBroadcast(context, System.currentTimeMillis().toInt(), sentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            val deliveredPI = PendingIntent.getBroadcast(context, 0,
                    Intent(DELIVERED_SMS_ACTION), 0)

            val smsManager = SmsManager.getDefault()
            try {
                // divideMessage splits text longer than one SMS into parts; each part uses the
                // same sent intent, so one result can arrive per part.
                val texts = smsManager.divideMessage(content)//超长内容分段发送
                for (text in texts) {
                    ILog.e("-----SMS---发送内容------------: " + text)
                    smsManager.sendTextMessage(address, null, text,
                            sentPI, deliveredPI)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ILog.e("-----SMS---发送---失败---------" )
            }

        }

        /**
         * 调用系统短信
         */
        fun sendSmsSystem(context: Context, phoneNumber: String?, content: String){
            // Numbers that isGlobalPhoneNumber rejects open nothing and give no sign.
            if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)){
                val uri = Uri.parse("smsto:" + phoneNumber)
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                intent.putExtra("sms_body", content)
                context.startActivity(intent)
            }
        }
    }
}
