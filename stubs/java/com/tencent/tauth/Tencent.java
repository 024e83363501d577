package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK (not served): there is no QQ on this device, so login and
 * reAuth answer onError(UiError NOT_AVAILABLE) on the main thread. Only a test's own call to
 * setTestAccount makes the next login or reAuth answer that account instead.
 */
public class Tencent {

    private static final int NOT_AVAILABLE = -1;
    private static final long EXPIRES_IN = 7776000;

    private static JSONObject testAccount;
    private static JSONObject signedIn;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Test-only: the next login or reAuth signs in as this QQ account, and UserInfo then answers
     * its profile (nickname, gender "男"/"女", figureurl_qq_2).
     */
    public static synchronized void setTestAccount(String openId, String accessToken, String nickname,
            String gender, String figureUrl) {
        try {
            testAccount = new JSONObject().put("openid", openId).put("access_token", accessToken)
                    .put("nickname", nickname).put("gender", gender).put("figureurl_qq_2", figureUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The profile of a session that setTestAccount gave out, else null (read by UserInfo). */
    public static synchronized JSONObject profileOf(QQToken token) {
        if (signedIn == null || !token.isSessionValid()
                || !signedIn.optString("openid").equals(token.getOpenId())
                || !signedIn.optString("access_token").equals(token.getAccessToken())) {
            return null;
        }
        try {
            return new JSONObject().put("ret", 0).put("msg", "").put("nickname", signedIn.optString("nickname"))
                    .put("gender", signedIn.optString("gender"))
                    .put("figureurl_qq_2", signedIn.optString("figureurl_qq_2"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    /**
     * No QQ screen starts: the answer is posted straight to the listener, whereas the QQ SDK
     * answers through onActivityResultData once its screen returns.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject account;
        synchronized (Tencent.class) {
            account = testAccount;
            testAccount = null;
            if (account != null) {
                signedIn = account;
            }
        }
        if (account == null) {
            answer(listener, null);
            return NOT_AVAILABLE;
        }
        try {
            String openId = account.getString("openid");
            String accessToken = account.getString("access_token");
            token.setOpenId(openId);
            token.setAccessToken(accessToken, String.valueOf(EXPIRES_IN));
            answer(listener, new JSONObject().put("ret", 0).put("msg", "").put("openid", openId)
                    .put("access_token", accessToken).put("pay_token", "").put("expires_in", EXPIRES_IN)
                    .put("pf", "").put("pfkey", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        return login(activity, scope, listener);
    }

    /** No QQ screen is ever started, so no result is for this SDK. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void releaseResource() {
    }

    /** Answers on the main thread: onComplete(response), or NOT_AVAILABLE when response is null. */
    private static void answer(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onComplete(response);
                } else {
                    listener.onError(new UiError(NOT_AVAILABLE, "QQ sign-in not available",
                            "stand-in: no QQ on this device"));
                }
            }
        });
    }
}
