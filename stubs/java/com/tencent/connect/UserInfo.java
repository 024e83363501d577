package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK (not served): the QQ profile of a session, answered on the
 * main thread. Without QQ it answers onError (not available); for a session given out through
 * Tencent.setTestAccount it answers that account's profile.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject profile = Tencent.profileOf(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) {
                    listener.onComplete(profile);
                } else {
                    listener.onError(new UiError(-1, "QQ profile not available", "stand-in: no QQ on this device"));
                }
            }
        });
    }
}
