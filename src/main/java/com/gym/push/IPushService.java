/*
 * Keeps an MQTT connection alive from an Android service and passes incoming messages to
 * PushMsgHelper. Commands arrive as intents in onStartCommand. START builds the topic list and
 * connects on a ThreadPool thread through MQTTRunnable, KEEPALIVE (fired by a repeating alarm)
 * publishes a ping, and RECONNECT connects again when a network is up and no connection exists.
 * mqttConnection is read and replaced under the service's monitor, and a CastReceiver for
 * connectivity changes tears the connection down or brings it back. Failed connects retry through
 * a main-looper Handler in MQTTConnection, which drops the shared mqttClient and connects afresh.
 */
package com.gym.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gym.util.ILog;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.ibm.micro.client.mqttv3.MqttCallback;
import com.ibm.micro.client.mqttv3.MqttClient;
import com.ibm.micro.client.mqttv3.MqttClientPersistence;
import com.ibm.micro.client.mqttv3.MqttConnectOptions;
import com.ibm.micro.client.mqttv3.MqttDeliveryToken;
import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.MqttMessage;
import com.ibm.micro.client.mqttv3.MqttTopic;
import com.utils.lib.ss.common.StrictModeHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Android MQTT方案PushService
 */
public class IPushService extends Service {

    private static final String MQTT_HOST = "push.example";

    //订阅主题
    private static ArrayList<String> topicList = new ArrayList<>();
    //开放的端口号
    private static int MQTT_BROKER_PORT_NUM = UrlPath.MQTT_BROKER_PORT_NUM;

    // 为空，即保存在内存中
    private static MqttClientPersistence MQTT_PERSISTENCE = null;
    //每次连接的时候清空以前消息（包括离线消息）
    private static boolean MQTT_CLEAN_START = true;
    //心跳间隔
    private static short MQTT_KEEP_ALIVE = 9000;
    //设置连接的用户名
    private static final String USER_NAME = "YOUR_MQTT_USERNAME";
    //设置连接的密码
    private static final String PWD = "YOUR_MQTT_PASSWORD";
    /**
     * publishToTopic applies this QoS to each keep-alive message it sends.
     */
    private static int MQTT_QUALITY_OF_SERVICE = 0;
    //客户端id
    public static String MQTT_CLIENT_ID = "sfsClub";

    /**
     * Keys in the "pushp" preferences. PREF_STARTED records whether a connection was requested,
     * and PREF_RETRY holds the last interval chosen by scheduleReconnect.
     */
    public static final String PREF_STARTED = "isStarted";
    public static final String PREF_RETRY = "retryInterval";
    /**
     * Bounds in milliseconds for scheduleReconnect: the interval starts at 200 and grows fourfold
     * up to a cap of 3000.
     */
    private static final long INITIAL_RETRY_INTERVAL = 200;
    private static final long MAXIMUM_RETRY_INTERVAL = 3000;
    //为了保持终端处于在线状态，每隔一段时间给服务器发送一个信号。
    private static final long KEEP_ALIVE_INTERVAL = 5000;
    //连接broker相关信息
    private MQTTConnection mqttConnection = null;
    //MQTT客户端，多次连接之间共用
    private MqttClient mqttClient = null;

    /**
     * Actions matched in onStartCommand. The alarms set by startKeepAlives and scheduleReconnect
     * send KEEP_ALIVE and RECONNECT back to this service.
     */
    private static final String ACTION_START = "pushService.START"; // Action to start
    private static final String ACTION_STOP = "pushService.STOP"; // Action to stop
    private static final String ACTION_KEEPALIVE = "pushService.KEEP_ALIVE"; // Action to keep alive used by alarm manager
    private static final String ACTION_RECONNECT = "pushService.RECONNECT"; // Action to reconnect
    private static final String ACTION_CHECK_THINGS = "pushService.CHECKTHINGS";

    //Connection Log
    private long mStartTime;
    /**
     * Both are filled lazily in onStartCommand and read by isAppOnForeground.
     */
    private ActivityManager activityManager = null;
    private String packageName = null;
    /**
     * 网络连接管理者
     */
    private ConnectivityManager mConnMan = null;
    /**
     * 设备ID
     */
    public static final String PREF_DEVICE_ID = "mac";

    //Static Method to start service
    public static void actionStart(Context ctx) {
        // START makes onStartCommand call start, which queues the first connection.
        Intent i = new Intent(ctx, IPushService.class);
        i.setAction(IPushService.ACTION_START);
        ctx.startService(i);
    }

    //Static Method to stop service
    public static void actionStop(Context ctx) {
        // Stops the service directly; the system then calls onDestroy, which runs stop.
        Intent i = new Intent(ctx, IPushService.class);
        ctx.stopService(i);
    }

    //Static Method to send keep alive message
    public static void actionPing(Context ctx) {
        // Has the same effect as one firing of the keep-alive alarm.
        Intent i = new Intent(ctx, IPushService.class);
        i.setAction(IPushService.ACTION_KEEPALIVE);
        ctx.startService(i);
    }

    /**
     * 偏好设置
     */
    private SharedPreferences mPrefs = null;

    /**
     * Non-null only while the connectivity receiver is registered, so registerReceiver and
     * UnRegisterReceiver each act at most once.
     */
    private CastReceiver receiver = null;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            //初始化严格模式
            StrictModeHelper.initStrictMode();
            // Get instance of Preferences
            mPrefs = getSharedPreferences("pushp", MODE_PRIVATE);
            mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否启动服务
     *
     * @param started
     */
    private void setStarted(boolean started) {
        // commit writes synchronously, so the flag is stored before the caller goes on.
        mPrefs.edit().putBoolean(PREF_STARTED, started).commit();
    }

    private synchronized void start() {
        // connectToMQTT only queues the connection work, so start returns before the broker is
        // reached.
        connectToMQTT();
        registerReceiver();
    }

    public synchronized void stop() {
        // Order: the started flag, then the connectivity receiver and the reconnect alarm, then
        // the connection; disconnect cancels the keep-alive alarm itself.
        setStarted(false);
        UnRegisterReceiver();
        cancelReconnect();
        if (mqttConnection != null) {
            //断开连接
            mqttConnection.disconnect();
            mqttConnection = null;
        }
    }

    //订阅的主题：根主题/uid、根主题/branch/分店id、根主题/club/俱乐部id、根主题
    private static void addMqttTopics() {
        // Rebuilds topicList from the stored ids on each call; clearing first keeps repeated
        // connects from piling up entries. With uid 5, branch 2 and club 3 it yields root/5,
        // root/branch/2, root/club/3 and the root alone.
        final String rootTopic = String.valueOf(10007);
        int uid = PrefUtil.getUid();
        int branchId = PrefUtil.getBranchId();
        int clubId = PrefUtil.getClubId();
        topicList.clear();
        topicList.add(rootTopic + "/" + uid);
        topicList.add(rootTopic + "/branch/" + branchId);
        topicList.add(rootTopic + "/club/" + clubId);
        topicList.add(rootTopic);
    }

    //连接broker，在线程池中执行
    private synchronized void connectToMQTT() {
        try {
            // localMac is static and also forms sendKeepAlive's ping topic, so it has to be set
            // here before any keep-alive runs.
            localMac = DeviceInfo.getLocalMacAddress(getApplication());
            //订阅主题：以上主题再加上本机MAC
            addMqttTopics();//topicList.clear--->add
            // The MAC is appended after addMqttTopics has cleared the list, giving five topics in
            // all.
            topicList.add(localMac);
            int qos[] = new int[topicList.size()];
            for (int i = 0; i < qos.length; i++){
                qos[i] = i;
            }
            // Every topic gets the client-id prefix, so the MAC topic becomes
            // MQTT_CLIENT_ID/<mac>. That is the same topic sendKeepAlive publishes to, so the
            // service also receives its own pings.
            List<String> topics = new ArrayList<>();
            for(int i = 0; i < topicList.size(); i++){
                //订阅主题前缀：sfsClub/......
                topics.add(MQTT_CLIENT_ID + "/" + topicList.get(i));
            }
            final String[] topicStr = new String[topics.size()];
            topics.toArray(topicStr);
            // The blocking connect runs on the pool. The started flag is recorded as soon as the
            // work is queued, not when the connect succeeds.
            ThreadPool.add(new MQTTRunnable(topicStr,qos));
            setStarted(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Carries one topic set to a pool thread; the MQTTConnection constructor does the blocking
     * connect and subscribe.
     */
    class MQTTRunnable implements Runnable{
        String[] topics = null;
        int qos[] = null;
        public MQTTRunnable(String[] topics, int[] qos) {
            this.topics = topics;
            this.qos = qos;
        }

        @Override
        public void run() {
            //建立连接并订阅主题
            MQTTConnection connection = new MQTTConnection(MQTT_HOST,topics, qos);
            // Assigned under the service's monitor because the receiver, keepAlive and stop read
            // mqttConnection from other threads.
            synchronized (IPushService.this) {
                mqttConnection = connection;
            }
        }
    }
    //客户端定时给服务器端（MQTT Broker）发送心跳信息。
    private synchronized void keepAlive() {
        try {
            // Runs on each KEEPALIVE alarm. A MqttException drops the connection and cancels the
            // reconnect alarm, leaving recovery to the connectivity receiver or a later RECONNECT.
            if (mqttConnection != null) {
                mqttConnection.sendKeepAlive();
            }
        } catch (MqttException e) {
            //心跳失败则断开连接
            mqttConnection.disconnect();
            mqttConnection = null;
            cancelReconnect();
        }
    }

    private void startKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, IPushService.class);
        i.setAction(ACTION_KEEPALIVE);
        // Request code 0 with the same action lets stopKeepAlives build a matching PendingIntent
        // and cancel this alarm.
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires even while the device sleeps; the first ping comes 5 s from now and
        // then repeats every 5 s.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + KEEP_ALIVE_INTERVAL, KEEP_ALIVE_INTERVAL, pi);
    }

    private void stopKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, IPushService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    }

    public void scheduleReconnect(long startTime) {
        // the last keep-alive interval
        long interval = mPrefs.getLong(PREF_RETRY, INITIAL_RETRY_INTERVAL);

        // Calculate the elapsed time since the start
        long now = System.currentTimeMillis();
        long elapsed = now - startTime;


        // Set an appropriate interval based on the elapsed time since start
        if (elapsed < interval) {
            interval = Math.min(interval * 4, MAXIMUM_RETRY_INTERVAL);
        } else {
            interval = INITIAL_RETRY_INTERVAL;
        }

        // Save the new interval
        mPrefs.edit().putLong(PREF_RETRY, interval).commit();

        // Schedule a reconnect using the alarm manager.
        Intent i = new Intent();
        i.setClass(this, IPushService.class);
        i.setAction(ACTION_RECONNECT);
        // Uses the same request code and action as cancelReconnect, so that method can cancel this
        // one-shot alarm.
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
    }

    public void cancelReconnect() {
        Intent i = new Intent();
        i.setClass(this, IPushService.class);
        i.setAction(ACTION_RECONNECT);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    }
    private synchronized void reconnectIfNecessary() {
        // Acts only when no connection object exists, so repeated broadcasts or alarms don't stack
        // connections.
        if (mqttConnection == null) {
            connectToMQTT();
        }
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new CastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
        }
    }

    private void UnRegisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    private boolean isNetworkAvailable() {
        // No active network counts as unavailable.
        NetworkInfo info = mConnMan.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        }
        if (packageName == null) {
            packageName = getPackageName();
        }
        if (intent != null) {
            // A null intent skips every action. actionStop uses stopService, so ACTION_STOP is
            // reached only by an intent that names it.
            if (intent.getAction().equals(ACTION_STOP) == true) {
                stop();
                stopSelf();
            } else if (intent.getAction().equals(ACTION_START) == true) {
                //首次连接
                start();
            } else if (intent.getAction().equals(ACTION_KEEPALIVE) == true) {
                keepAlive();
            } else if (intent.getAction().equals(ACTION_RECONNECT) == true) {
                // A reconnect alarm does nothing while offline; the connectivity receiver covers
                // the return of the network.
                if (isNetworkAvailable()) {
                    reconnectIfNecessary();
                }
            }
        }
        // The base implementation's return value decides how the system restarts this service.
        return super.onStartCommand(intent, flags, startId);

    }
    @Override
    public void onDestroy() {
        // Stopping here cancels the alarms and the receiver, so they don't outlive the service.
        stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    private class CastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the affected network in EXTRA_NETWORK_INFO; a missing extra
            // counts as no connectivity.
            NetworkInfo info = (NetworkInfo) intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean hasConnectivity = (info != null && info.isConnected()) ? true
                    : false;
            // Locks the service so the check and the teardown don't interleave with start, stop or
            // keepAlive.
            synchronized (IPushService.this) {
                if (hasConnectivity) {
                    reconnectIfNecessary();
                } else if (hasConnectivity == false && mqttConnection != null) {
                    // if there no connectivity, make sure MQTT connection is
                    // destroyed
                    mqttConnection.disconnect();
                    cancelReconnect();
                    mqttConnection = null;
                }
            }
        }

    }
    /**
     * Shared by connectToMQTT, sendKeepAlive and the ping topic; it stays empty until the first
     * connect.
     */
    private static String localMac = "";
    //MQTT Connection Class
    private class MQTTConnection implements MqttCallback {

        /**
         * Runs on a pool thread. One client is created and reused across connections, and if it is
         * already connected the constructor returns early without subscribing or starting
         * keep-alives.
         */
        public MQTTConnection(String brokerHostName, String []topics, int qos[]) {
            String mqttConnSpec = "tcp://" + brokerHostName + ":"
                    + MQTT_BROKER_PORT_NUM;

            // Create connection spec
            try {
                if (mqttClient == null) {
                    // The id is MQTT_CLIENT_ID, a slash, then current millis plus a random 0 to
                    // 999, so each new client gets a fresh id; millis 1000 with random 42 gives
                    // MQTT_CLIENT_ID/1042.
                    String clientId = MQTT_CLIENT_ID +"/"+(System.currentTimeMillis()+(new Random().nextInt(1000)));
                    mqttClient = new MqttClient(mqttConnSpec, clientId, MQTT_PERSISTENCE);
                }
                if (mqttClient.isConnected()) {
                    return;
                }
                //设置连接选项
                //cleanSession true  客户端断开后服务端清理所有订阅；
                //cleanSession false 客户端断开后服务端继续维护其订阅信息，客户端再次连接时恢复；
                MqttConnectOptions conOpt = new MqttConnectOptions();
                conOpt.setUserName(USER_NAME);
                conOpt.setPassword(PWD.toCharArray());
                conOpt.setKeepAliveInterval(MQTT_KEEP_ALIVE);
                conOpt.setCleanSession(MQTT_CLEAN_START);
                conOpt.setConnectionTimeout(30000);
                // Connect to Broker
                mqttClient.connect(conOpt);
                // The callback is set right after the connect so that messageArrived and
                // connectionLost reach this object, and the subscribe that follows lets messages
                // start arriving.
                mqttClient.setCallback(this);
                //订阅主题
                this.subscribeToTopic(topics,qos);
                //记录启动时间
                mStartTime = System.currentTimeMillis();
                // Start KeepAlive...
                startKeepAlives();
                // mStartTime records the last successful connect and is later passed to
                // scheduleReconnect. Clearing the Handler retry stops a pending retry from tearing
                // down this fresh connection.
                stopReconnectMqtt();
                ILog.e("push","---------MQTT-connect-success-----------------------");
            } catch (Exception e) {
                e.printStackTrace();
                ILog.e("push","---------MQTT-connect-异常------"+e.getLocalizedMessage());
                // Any failure here, including errors from subscribe or the alarm setup, schedules
                // a Handler retry 6 s later.
                startReconnectMqtt();
            }
        }
        private void startReconnectMqtt() {
            // Removing first keeps at most one retry pending, and each new failure pushes it back
            // to 6 s after the latest one.
            mHandler.removeMessages(MESSAGE_ON_RECONNECT_MQTT);
            mHandler.sendEmptyMessageDelayed(MESSAGE_ON_RECONNECT_MQTT, 6000);
        }
        private void stopReconnectMqtt() {
            mHandler.removeMessages(MESSAGE_ON_RECONNECT_MQTT);
        }
        private final int MESSAGE_ON_RECONNECT_MQTT = 10000 + 190;
        /**
         * Bound to the main looper, so the teardown in handleConnectionException runs on the main
         * thread while connectToMQTT again moves the connect to the pool.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case MESSAGE_ON_RECONNECT_MQTT: {
                        stopReconnectMqtt();
                        handleConnectionException();
                    }
                    break;
                    default:
                        break;
                }
            };
        };
        /**
         * Starts over from nothing: the connection object is dropped, and the client is
         * disconnected and nulled so the next MQTTConnection builds a new one with a new id. With
         * no network it stops there and leaves recovery to the connectivity receiver.
         */
        private void handleConnectionException(){
            try {
                //1.断开并置空当前连接
                synchronized (IPushService.this) {
                    if(mqttConnection != null){
                        mqttConnection.disconnect();
                        mqttConnection = null;
                    }
                }
                if(mqttClient != null){
                    //2.断开并销毁客户端
                    if (mqttClient.isConnected()) {
                        try {
                            mqttClient.disconnect();
                        }catch (Exception e){

                        }
                    }
                    mqttClient = null;
                }
                //3.网络可用时重新连接
                if(isNetworkAvailable()){
                    //根据上一次连接时间安排重连
                    scheduleReconnect(mStartTime);
                    // Sets a RECONNECT alarm with backoff and also connects at once. When the
                    // alarm fires, reconnectIfNecessary acts only if mqttConnection is still null.
                    connectToMQTT();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //断开连接
        public void disconnect() {
            try {
                // The keep-alive alarm is cancelled first so no ping fires against a closing
                // client; the client object is kept for reuse.
                stopKeepAlives();
                if(mqttClient != null)
                //断开连接
                mqttClient.disconnect();
            } catch (MqttException e) {
                // Nothing to be done here
                e.printStackTrace();
            }
        }

        //订阅
        private void subscribeToTopic(String[] topicName, int[] qos) throws MqttException {
            // Without a connected client nothing is subscribed and no exception is raised.
            if ((mqttClient == null) || (mqttClient.isConnected() == false)) {
                // quick sanity check - don't try and subscribe if we don't have
                // a connection
            } else {
                mqttClient.subscribe(topicName);
            }
        }

        private void publishToTopic(String topicName, String message)
                throws MqttException {

            if ((mqttClient == null) || (mqttClient.isConnected() == false)) {
                // quick sanity check - don't try and publish if we don't have
                // a connection
            } else {
                // waitForCompletion blocks the calling thread until delivery finishes, and
                // keepAlive holds the service lock meanwhile.
                MqttTopic mqttTopic = mqttClient.getTopic(topicName.toString());
                MqttMessage mMessage = new MqttMessage(message.toString()
                        .getBytes());
                mMessage.setQos(MQTT_QUALITY_OF_SERVICE);
                MqttDeliveryToken token = mqttTopic.publish(mMessage);
                token.waitForCompletion();
            }
        }

        public void sendKeepAlive() throws MqttException {
            //发送失败时重试一次，仍失败则断开连接
            try {
                // Publishes to the service's own MAC topic, which it also subscribes to;
                // messageArrived drops these messages by their "Auto Push" prefix. A second
                // failure disconnects without rethrowing.
                publishToTopic(MQTT_CLIENT_ID + "/" + localMac, "Auto Push to " + localMac);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    publishToTopic(MQTT_CLIENT_ID + "/" + localMac, "Auto Push to " + localMac);
                } catch (Exception ee) {
                    ee.printStackTrace();
                    disconnect();
                }
            }
        }

        /**
         * Connection lost implementation
         *
         * Stop the keep alives, try and reconnect
         */
        @Override
        public void connectionLost(Throwable cause) {
            // The client calls this on its own thread. It stops the pings and leaves reconnection
            // to the Handler 6 s later.
            stopKeepAlives();
            //Start a scheduler to reconnect
            startReconnectMqtt();
            ILog.e("push","---------------connectionLost------0----------: "+cause.getLocalizedMessage());
        }

        @Override
        public void deliveryComplete(MqttDeliveryToken token) {

        }

        //Check if the application is in Foreground
        public boolean isAppOnForeground() {
            // Returns a list of application processes that are running on the
            // device
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            // A null process list is treated as background. Foreground means a process named after
            // this package at IMPORTANCE_FOREGROUND.
            if (appProcesses == null)
                return false;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    return true;
                }
            }
            return false;
        }

        @Override
        public void messageArrived(MqttTopic topicName, MqttMessage message)
                throws Exception {

            final String strMqtt = String.valueOf(message.toString());
            // Empty payloads are dropped, and this client's own pings are only logged. Anything
            // else goes to PushMsgHelper together with the foreground flag.
            if(TextUtils.isEmpty(strMqtt)){
                return;
            }
            //自己发送的心跳消息
            if(strMqtt.startsWith("Auto Push")){
                ILog.e("push_self",message.toString());
                return;
            }
            //交给消息帮助类处理
            PushMsgHelper.Companion.handleMsg(getApplication(),isAppOnForeground(), strMqtt, false);
            ILog.e("push",strMqtt);
        }

    }
}
