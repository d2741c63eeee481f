/*
 * Base for custom layouts that may listen for broadcasts. hearBroadcasts builds one filter from
 * addBroadCastAction and registers a receiver unless one already exists. onDetachedFromWindow
 * unregisters the receiver and clears it, so the next attach can register again. freshByHand is an
 * empty hook that callers can use to ask a subclass to refresh.
 */
package com.gym.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import com.gym.util.BroadCastUtil;

/**
 * 自定义视图基类：子类在构造函数中调用init()，依次执行initViews、initTitle、initListener；
 * addBroadCastAction给出的广播在init()之初注册（initTitle读数据之前），脱离窗口时注销，再附着时重新注册。
 */
public class BaseRelativeLayout extends RelativeLayout {
    /**
     * Kept from the constructor so subclasses can inflate views and register receivers before the
     * view is attached.
     */
    protected Context context = null;
    /**
     * Non-null exactly while a receiver is registered; it also serves as the guard against
     * registering twice.
     */
    private BroadcastReceiver broadcastReceiver = null;

    public BaseRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    protected void init() {
        // Calling hearBroadcasts here and again on attach does no harm, because a non-null
        // receiver makes the second call return early.
        hearBroadcasts();
        initViews();
        initTitle();
        initListener();
    }

    protected void initViews() {
    }

    protected void initTitle() {
    }

    protected void initListener() {
    }

    //手动刷新，子类按需重写
    public void freshByHand(boolean forceUpdate) {
    }

    //加入广播动作
    protected ArrayList<String> addBroadCastAction() {
        return new ArrayList<String>();
    }

    //接收广播
    protected void onBroadCastReceive(Context context, Intent intent) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hearBroadcasts();
    }

    //从构造(init)起接收广播，脱离窗口后停止，再附着时重新接收
    private void hearBroadcasts() {
        ArrayList<String> actionList = addBroadCastAction();
        // A null or empty action list registers nothing, and an existing receiver is never
        // replaced.
        if (null == actionList || actionList.isEmpty() || null != broadcastReceiver) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actionList) {
            intentFilter.addAction(action);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadCastReceive(context, intent);
            }
        };
        // Uses the application context, the same one onDetachedFromWindow unregisters from.
        BroadCastUtil.registerReceiver(context.getApplicationContext(), broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != broadcastReceiver) {
            // Clearing the field lets the next onAttachedToWindow register a new receiver.
            context.getApplicationContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDetachedFromWindow();
    }
}
