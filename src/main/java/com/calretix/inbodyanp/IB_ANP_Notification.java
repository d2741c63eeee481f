/*
 * Turns posted status-bar notifications into two outputs. The first is a local broadcast with
 * action "Msg" carrying package, ticker, title and text, sent for every notification whose text
 * extraction succeeds. The second is a send to the band through IB_BleManager, for titled
 * notifications from recognised packages whose type bit is enabled. onNotificationPosted picks a
 * type from the package name and hands it to NotiToDevice, which stores the payload in static
 * fields and starts a connection. CallbackNotiManager later sends those fields when the manager
 * reports state 2, with the static SNS_TYPE acting as the pending flag between the two.
 */
package com.calretix.inbodyanp;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.calretix.inbodysdk.IB_BleManager;
import com.calretix.inbodysdk.IB_SDKConst;

import org.json.JSONException;
import org.json.JSONObject;

public class IB_ANP_Notification extends NotificationListenerService {

	private final static String TAG = "IB_ANP";
	
	/**
	 * Payload waiting for the connection callback; being static, it outlives the service instance
	 * that stored it, and a later accepted notification replaces it before it is sent.
	 */
	private static String m_strTitle = "";
	private static String m_strText = "";
	
	/**
	 * Enabled-type bit mask, reloaded for each titled notification before any package check,
	 * because CheckSSNS reads it.
	 */
	private static int NotiType = -1;
	/**
	 * Type waiting to be sent; 0 means nothing is pending.
	 */
	private static int SNS_TYPE = 0;
    private final IB_BleManager _InBodyBLEManager = IB_BleManager.getInstance();
    
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		String pack = sbn.getPackageName();
		String ticker = "";
		if(sbn.getNotification().tickerText != null) {
			ticker = sbn.getNotification().tickerText.toString();
		}
		String title = "";
		String text = "";
		Bundle extras = sbn.getNotification().extras;
		
		// A styled title or text is converted with toString(); a ClassCastException would drop the
		// notification entirely, with no local broadcast either.
		try	{

			if(extras != null) {
				// A missing title yields null rather than "", which the title check below treats
				// like an empty title, so such notifications are only broadcast; a null extras
				// bundle leaves the title as "".
				title = extras.getCharSequence(Notification.EXTRA_TITLE) != null ? extras.getCharSequence(Notification.EXTRA_TITLE).toString() : null;
			}
			
			if(extras != null && extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
				text = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
			}		
		} 
		catch (ClassCastException e) 
		{
			return;
		}
		
		
		Intent msgrcv = new Intent("Msg");
		msgrcv.putExtra("package", pack);
		msgrcv.putExtra("ticker", ticker);
		msgrcv.putExtra("title", title);
		msgrcv.putExtra("text", text);
		
		// The first matching branch wins, with exact package names tested before substring tests.
		// A package whose type bit is off falls through to the later tests, e.g. a name containing
		// both "calendar" and "mail" with only the mail bit on is sent as mail.
		if(title != null && !title.isEmpty())
		{
			
			NotiType = IB_SDKConst.GetNotiTYPE(this,"");
			
			if("com.kakao.talk".equals(pack) && CheckSSNS(IB_SDKConst.SNS_KAKAOTALK)) {
				NotiToDevice(IB_SDKConst.SNS_KAKAOTALK, title, text);
			}
			else if("com.facebook.katana".equals(pack) && CheckSSNS(IB_SDKConst.SNS_FACEBOOK)) {
				NotiToDevice(IB_SDKConst.SNS_FACEBOOK, title, text);
			}
			else if("com.facebook.orca".equals(pack) && CheckSSNS(IB_SDKConst.SNS_FACEBOOK)) {
				NotiToDevice(IB_SDKConst.SNS_FACEBOOK, title, text);
			} 						
			else if("com.whatsapp".equals(pack) && CheckSSNS(IB_SDKConst.SNS_WHATSAPP)) {
				NotiToDevice(IB_SDKConst.SNS_WHATSAPP, title, text);
			}
			else if("com.tencent.wechat".equals(pack) && CheckSSNS(IB_SDKConst.SNS_WECHAT)) {
				NotiToDevice(IB_SDKConst.SNS_WECHAT, title, text);
			}
			else if("com.tencent.mm".equals(pack) && CheckSSNS(IB_SDKConst.SNS_WECHAT)) {
				NotiToDevice(IB_SDKConst.SNS_WECHAT, title, text);
			}
			else if("com.nhn.android.band".equals(pack) && CheckSSNS(IB_SDKConst.SNS_NAVERBAND)) {
				NotiToDevice(IB_SDKConst.SNS_NAVERBAND, title, text);
			}
			else if("com.twitter.android".equals(pack) && CheckSSNS(IB_SDKConst.SNS_TWITTER)) {
				NotiToDevice(IB_SDKConst.SNS_TWITTER, title, text);
			}
			else if(pack.contains("calendar") && CheckSSNS(IB_SDKConst.SNS_CALENDAR)) {
				NotiToDevice(IB_SDKConst.SNS_CALENDAR, title, text);
			}
			else if(pack.contains("inbody") && CheckSSNS(IB_SDKConst.SNS_INBODY)) {
				NotiToDevice(IB_SDKConst.SNS_INBODY, title, text);
			}
			else if(pack.contains("bodykey") && CheckSSNS(IB_SDKConst.SNS_BODYKEY)) {
				NotiToDevice(IB_SDKConst.SNS_BODYKEY, title, text);
			}
			else if(pack.contains("instagram") && CheckSSNS(IB_SDKConst.SNS_INSTRAGRAM)) {
				NotiToDevice(IB_SDKConst.SNS_INSTRAGRAM, title, text);
			}
			else if((pack.contains("mail")||pack.contains("outlook")) && CheckSSNS(IB_SDKConst.SNS_MAIL)) {
				NotiToDevice(IB_SDKConst.SNS_MAIL, title, text);
			}
		}
		
		
		// Sent whether or not anything went to the band, so listeners of "Msg" also see
		// notifications from unrecognised or disabled packages.
		LocalBroadcastManager.getInstance(this).sendBroadcast(msgrcv);
	}
	
    
	/**
	 * Acts only when the manager reports connection state 0, so a notification arriving in any
	 * other state is dropped, not queued. The callback is registered before the init and connect
	 * calls so it is already in place when they run.
	 */
	private void NotiToDevice(int NotiType, String title, String text) {
		
        if (_InBodyBLEManager.GetConnectionState() == 0) {
        	SNS_TYPE = NotiType;
        	m_strTitle = title;				 
	    	m_strText = text;
	    	
	    	IB_SDKConst.SetLastRunTime();
	    	
	    	_InBodyBLEManager.SetNotiCallback(CallbackNotiManager);
	    	_InBodyBLEManager.InitSDKWithCallback("InBodyBand2", this);
	    	_InBodyBLEManager.ConnectDisconnectWithCallback();		
	    } 
	}
	
	/**
	 * On state 2 it sends the stored type, title and text once. On state 0 it unregisters, and a
	 * report without a readable BleState also counts as 0. Any other state leaves it registered,
	 * but SNS_TYPE is cleared after every report, so the next report only unregisters.
	 */
	IB_BleManager.BLENoyiCallback CallbackNotiManager = new IB_BleManager.BLENoyiCallback() {
        @Override
        public void CallbackNoti(JSONObject jsonObject) {
        	
        	// Nothing pending to send
        	if(SNS_TYPE == 0)
        	{
        		_InBodyBLEManager.SetNotiCallback(null);
        		return;
        	}
        	
        	int devState = 0;
        	
        	try {
				devState =jsonObject.getInt("BleState");
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	switch(devState)
        	{
        	case 0:
        		_InBodyBLEManager.SetNotiCallback(null);
        		break;
        		
        	case 2:
        		_InBodyBLEManager.SendSNS(SNS_TYPE,m_strTitle, m_strText);
        		break;
        	}
        	
        	SNS_TYPE = 0;
        	
        }
    };
	
	private boolean CheckSSNS(int Type) {
		
		// True when mask and type share a set bit within the low 16 bits; e.g. mask 0b0110 and
		// type 0b0100 give 0b0100, which is above 0.
		if( (NotiType&Type&0xFFFF) > 0) {
			return true;
		}
		
		return false;
	}
}
