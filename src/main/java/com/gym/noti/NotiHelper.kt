/*
 * Posts a system notification for a Msg and routes a tap to NotiActivity, which receives the
 * message's mc_id as the msgId extra. On Android 8.0 and above it posts through the "Assistant"
 * channel; below that it uses the older Notification.Builder. State lives in the companion object:
 * a NotificationManager fetched on first use and a notification id shared across calls. showNoti
 * is the entry point and runs initNotificationManager first, because both posting paths use the
 * manager and the id. showNotiTest builds a sample Msg and sends it through the same path.
 */
package com.gym.noti

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationCompat
import com.gym.R
import com.gym.application.IApplication
import com.gym.msg.Msg

class NotiHelper {

    companion object {

        private var manager: NotificationManager? = null;

        /**
         * Stays 0 until the first showNoti. After every initNotificationManager it is 1, so each
         * new post replaces the previous notification.
         */
        private var notificationId: Int = 0;


        fun showNotiTest() {
            var msg = Msg()
            msg.mc_id = 1000;
            msg.title = "测试Title"
            msg.content = "测试内容"
            showNoti(msg)
        }


        fun showNoti(msg: Msg) {
            // Below API 16 nothing is posted, because Notification.Builder.build() needs API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return
            }

            initNotificationManager();
            //如果是安卓8.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists keeps the importance the user set. A
                // channel the user blocked therefore still reports IMPORTANCE_NONE when notiO
                // checks it.
                createNotificationChannel("Assistant", "助手消息", NotificationManager.IMPORTANCE_HIGH)
                notiO(msg);
            } else {
                notiBelowO(msg);
            }
        }


        private fun notiBelowO(msg: Msg) {
            val context = IApplication.getContext();
            val notificationIntent = Intent(IApplication.getContext(), NotiActivity::class.java);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("msgId", msg.mc_id);

            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so a tap
            // delivers the newest msgId rather than a stale one.
            val pendingIntent = PendingIntent.getActivities(IApplication.getContext(), 0,
                    arrayOf(notificationIntent), PendingIntent.FLAG_CANCEL_CURRENT);


            val notification = Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(msg.title)
                    .setContentText(msg.content)
                    .setContentIntent(pendingIntent)
                    .build();

            //常驻通知
            notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
            // 点击后自动取消
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            // 振动
            notification.vibrate = longArrayOf(500, 1);

            manager?.notify(notificationId, notification);
        }

        private fun createNotificationChannel(channelID: String, channelNAME: String, level: Int) {
            var channel = NotificationChannel(channelID, channelNAME, level)

            manager?.createNotificationChannel(channel);
        }

        private fun notiO(msg: Msg) {
            var channel = manager!!.getNotificationChannel("Assistant")
            // A channel the user switched off opens its settings screen. The launch comes from the
            // application context, so it needs FLAG_ACTIVITY_NEW_TASK. The notification is still
            // posted afterwards.
            if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                val context = IApplication.getContext()
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                IApplication.getContext().startActivity(intent)
            }

            val context = IApplication.getContext();
            val notificationIntent = Intent(IApplication.getContext(), NotiActivity::class.java);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("msgId", msg.mc_id);

            val pendingIntent = PendingIntent.getActivities(IApplication.getContext(), 0,
                    arrayOf(notificationIntent), PendingIntent.FLAG_CANCEL_CURRENT);

            val builder = NotificationCompat.Builder(context, "Assistant")
            builder.setContentTitle(msg.title)
                    .setContentText(msg.content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)

            val notification = builder.build()
            manager?.notify(notificationId, notification);
        }


        private fun deleteNotificationChannel() {
            manager?.deleteNotificationChannel("");
        }

        private fun initNotificationManager() {
            if (manager == null) {
                manager = IApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager;
            }
            // Cancels every id from the current value down to 1, then sets the id to 1. For
            // example, starting from 1 it cancels 1, drops to 0 and ends at 1.
            while (notificationId > 0) {
                manager?.cancel(notificationId);
                notificationId--;
            }
            notificationId++;
        }


    }

}
