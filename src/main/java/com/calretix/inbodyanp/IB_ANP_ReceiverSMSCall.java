/*
 * Forwards incoming calls and SMS to the band, each only when its bit is set in the mask from
 * IB_SDKConst.GetNotiTYPE. For calls, each broadcast installs a PhoneStateListener that sends the
 * caller's number and contact name when the phone starts ringing. For SMS_RECEIVED broadcasts it
 * rebuilds the message from its PDUs and sends sender and body. Both paths go through
 * NotiToDevice, which parks the payload in static fields and connects, and CallbackNotiManager
 * sends it when the manager reports state 2.
 */
package com.calretix.inbodyanp;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.calretix.inbodysdk.IB_BleManager;
import com.calretix.inbodysdk.IB_SDKConst;

import org.json.JSONException;
import org.json.JSONObject;

public class IB_ANP_ReceiverSMSCall extends BroadcastReceiver {
	
	private final static String TAG = "IB_ANP";
	private static int SNS_TYPE = 0;
	/**
	 * Static, so it is shared by every listener instance and a replaced listener's last state
	 * carries over to its successor.
	 */
	private static int lastState = TelephonyManager.CALL_STATE_IDLE;
	private static boolean isIncoming = false; // 전화 수신 상태
	/** The call-state listener currently registered; replaced on each broadcast. */
	private static PhoneStateListener sPhoneListener = null;
	
	private final IB_BleManager _InBodyBLEManager = IB_BleManager.getInstance();
	
	private static String m_strSender = "";
	private static String m_strSenderName = "";
	private static String m_strMessage = "";

	/**
	 * Looks the number up through the contacts phone filter and returns the display name of the
	 * first match, or null when the query gives no cursor or no row.
	 */
	private String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri, new String[] { PhoneLookup.DISPLAY_NAME }, null,
				null, null);

		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if (cursor.moveToFirst()) {
			contactName = cursor
					.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return contactName;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {

		 
		// Read fresh on every broadcast, so changes to the enabled types take effect with the next
		// call or SMS.
		int NotiType = IB_SDKConst.GetNotiTYPE(context,"");
		//Telephone
		if( (NotiType&IB_SDKConst.INCOMMING_CALL&0xFFFF) > 0) {
			
			// A new listener is registered on every broadcast received while the call bit is set,
			// and the previously registered one is unregistered.
			PhoneStateListener phoneListener = new PhoneStateListener() {
				public void onCallStateChanged(int state, String incomingNumber) {

					
					// Repeated callbacks may report the same state; the shared lastState makes only
					// the first act on it.
					if(lastState == state){
				        //No change, debounce extras
				        return;
				    }
					
					switch (state) {
					
					case TelephonyManager.CALL_STATE_IDLE:
						isIncoming = false;
						lastState = state;
						break;

					case TelephonyManager.CALL_STATE_RINGING :
						
						isIncoming = true;
						String phoneNumber = incomingNumber;
						String phoneName = getContactName(context, phoneNumber);
						
						// A call carries no message text; the callback sends only number and name
						// for this type.
						NotiToDevice(IB_SDKConst.INCOMMING_CALL,incomingNumber,phoneName,"", context);
						
						lastState = state;
						
						break;
						
					case TelephonyManager.CALL_STATE_OFFHOOK:
						isIncoming = false;
						lastState = state;
						break;

					default:
						lastState = state;
						break;

					}

				}
			};

			// Register the listener with the telephony manager
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				// The old listener is unregistered first so only the one held in sPhoneListener
				// keeps receiving call states.
				if (sPhoneListener != null) {
					telephonyManager.listen(sPhoneListener, PhoneStateListener.LISTEN_NONE);
				}
				sPhoneListener = phoneListener;
				telephonyManager.listen(phoneListener,
						PhoneStateListener.LISTEN_CALL_STATE);
			}
			
		}

		
		
		//Message
		if(!isIncoming) {
			
			// Reached only while isIncoming is false, and isIncoming reflects the last state a
			// listener has seen, so an SMS that arrives while a call is ringing is not forwarded.
			if( (NotiType&IB_SDKConst.INCOMMING_SMS&0xFFFF) > 0) {
				if ("android.provider.Telephony.SMS_RECEIVED".equals(intent
						.getAction())) {
					final Bundle localBundle = intent.getExtras();
					if (localBundle != null) {
						Object[] arrayOfObject = (Object[]) localBundle.get("pdus");
						if (arrayOfObject == null) {
							// No reason to continue if the PDU object is null
							return;
						}
						// A long SMS arrives split across several PDUs, whose bodies are joined in
						// order, e.g. "Hello " and "world" become "Hello world". The sender is
						// taken from the first part, and an empty array sends nothing.
						int count = arrayOfObject.length;
						SmsMessage[] message = new SmsMessage[count];
						StringBuilder builder = new StringBuilder();
						for (int i = 0; i < arrayOfObject.length; i++) {

							message[i] = SmsMessage
									.createFromPdu((byte[]) arrayOfObject[i]);
							builder.append(message[i].getMessageBody());
						}
						if (message.length > 0) {
							String strPhoneNumber = message[0].getOriginatingAddress();
							String strMessageBody = builder.toString();
							String phoneName = getContactName(context, strPhoneNumber);
							NotiToDevice(IB_SDKConst.INCOMMING_SMS, strPhoneNumber, phoneName, strMessageBody, context);
						}
					}
				}
			}
			
		} 
	}
	
	
	private void NotiToDevice(int NotiType, String SenderNumber, String SenderName, String Message,
			Context context) {

		// Only connection state 0 starts a send; in any other state the call or SMS is dropped,
		// not queued.
		if (_InBodyBLEManager.GetConnectionState() == 0) {

			SNS_TYPE = NotiType;

			m_strSender = SenderNumber;
			m_strSenderName = SenderName;
			m_strMessage = Message;

			IB_SDKConst.SetLastRunTime();

			_InBodyBLEManager.SetNotiCallback(CallbackNotiManager);

			_InBodyBLEManager.InitSDKWithCallback("InBodyBand2", context);
			_InBodyBLEManager.ConnectDisconnectWithCallback();
		}
	}
	
    /**
     * On state 2 it sends the stored call or SMS once; on state 0, which a report without a
     * readable BleState also yields, it unregisters. SNS_TYPE is cleared after every report with a
     * pending type, so the following report only unregisters.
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
        		
        		// The last run time is refreshed again at send time, in addition to when
        		// NotiToDevice requested the connection.
        		IB_SDKConst.SetLastRunTime();

        		// Only INCOMMING_CALL and INCOMMING_SMS are ever stored here, so no other type can reach this branch
        		// with data.
        		if(SNS_TYPE == IB_SDKConst.INCOMMING_CALL)
        			_InBodyBLEManager.SendIncommingCall(m_strSender, m_strSenderName);
        		else if(SNS_TYPE == IB_SDKConst.INCOMMING_SMS)
        			_InBodyBLEManager.SendSMS(m_strSender,m_strSenderName, m_strMessage);
        		
        		break;
        	}
        	
        	SNS_TYPE = 0;
        	
        }
    };

}
