package com.draritor.ownNgobrol2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.draritor.ownNgobrol2.activity.Act_Activation;

/**
 * Hands each incoming SMS (android.provider.Telephony.SMS_RECEIVED) to the activation screen,
 * which reads the verification code from it when the sender is the code sender.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0 || parts[0] == null) {
            return;
        }
        // A long SMS arrives in several parts from the same sender.
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            if (part != null && part.getMessageBody() != null) {
                body.append(part.getMessageBody());
            }
        }
        String sender = parts[0].getDisplayOriginatingAddress();
        if (sender != null) {
            Act_Activation.checkSMS(body.toString(), sender);
        }
    }
}
