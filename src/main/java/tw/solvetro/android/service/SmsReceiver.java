/*
 * Joins the bodies of every PDU in an SMS broadcast into one text. It then searches that text for
 * a six-digit code and passes the first match to the listener given at construction. Nothing is
 * reported when there is no listener, no PDU or no match.
 */
package tw.solvetro.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码: hands the first 6-digit number of an incoming SMS to the listener.
 * Registered at run time for android.provider.Telephony.SMS_RECEIVED.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * The lookarounds demand exactly six digits in a row: "code 123456." matches, but no part of
     * "1234567" does.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private SmsCodeListener listener;

    public SmsReceiver(SmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || listener == null) {
            return;
        }
        // A long SMS arrives as several PDUs, so all parts are joined before matching; a code
        // split across two parts is still found.
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = bundle.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            // Without a "format" extra, the single-argument createFromPdu is used.
            SmsMessage message = format == null ? SmsMessage.createFromPdu((byte[]) pdu)
                    : SmsMessage.createFromPdu((byte[]) pdu, format);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            listener.onReceiver(matcher.group());
        }
    }

    public interface SmsCodeListener {
        void onReceiver(String code);
    }
}
