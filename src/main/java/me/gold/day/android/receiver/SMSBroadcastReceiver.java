/*
 * Handles SMS_RECEIVED broadcasts. Each PDU is decoded into an SmsMessage, its display body goes
 * to the listener registered through setListener, and the broadcast is aborted. The listener is
 * static, so one registered on any instance also serves instances the system creates.
 */
package me.gold.day.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

/**
 * BR for receive sms message.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
	private static SmsListener listener;
	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	public interface SmsListener {
		/**
		 * sms received.
		 * @param bodyString body string of sms msg.
		 */
		void onSmsBody(String bodyString);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals(ACTION_SMS_RECEIVED)) {
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
				for (Object pdu : pdus) {
					SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdu);
					String bodyString = msg.getDisplayMessageBody();
					listener.onSmsBody(bodyString);
					// abortBroadcast runs once per PDU and only has an effect on ordered
					// broadcasts, which stop there for lower-priority receivers.
					abortBroadcast();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(SmsListener listener) {
		SMSBroadcastReceiver.listener = listener;
	}

}
