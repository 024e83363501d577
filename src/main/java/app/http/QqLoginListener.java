/*
 * Turns the QQ SDK's login callbacks into Handler messages, so their results are handled on the
 * thread that created the listener. A non-empty JSON result reaches the onLoginSuccess hook, which
 * subclasses override. Errors, cancels and empty results close the progress dialog instead, and
 * errors and empty results also show a toast. After cancel() is called, callbacks that arrive
 * later post nothing.
 */
package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.cust.android.R;

import org.json.JSONObject;

import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;

/**
 * QQ登陆回调
 */
public class QqLoginListener implements IUiListener {

    private Context context;
    private String apiName;
    private boolean cancelled;

    private static final int MSG_COMPLETE = 0;
    private static final int MSG_ERROR = 1;
    private static final int MSG_CANCEL = 2;

    public QqLoginListener(Context context) {
        this.context = context;
    }

    public QqLoginListener(Context context, String apiName) {
        this.context = context;
        this.apiName = apiName;
    }

    protected void onLoginSuccess(JSONObject jsonObject) {

    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the listener must
     * be built on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 登录成功
                case MSG_COMPLETE:
                    // onComplete's object is cast here, so the SDK must hand over a JSONObject or
                    // null.
                    JSONObject json = (JSONObject) msg.obj;

                    // A null or empty object counts as a failure: the progress dialog is closed
                    // and onLoginSuccess is not called.
                    if (json == null) {
                        ProgressDialogUtils.getInstance(null).destory();
                        ToastUtils.ToastShow(context, "返回为空,登录失败");
                        return;
                    } else if (json != null && json.length() == 0) {
                        ProgressDialogUtils.getInstance(null).destory();
                        ToastUtils.ToastShow(context, "返回为空,登录失败");
                        return;
                    }

                    // The success path leaves the progress dialog open; onLoginSuccess decides
                    // what follows.
                    onLoginSuccess(json);

                    break;
                // 登录失败
                case MSG_ERROR:
                    UiError error = (UiError) msg.obj;
                    ProgressDialogUtils.getInstance(null).destory();
                    // err_msg is formatted with the numeric code only; the message and detail go
                    // just to the Bugly log.
                    ToastUtils.ToastShow(context, String.format(context.getString(R.string.err_msg), error.errorCode));
                    BuglyLog.e("QQLogin", "错误代码：" + error.errorCode + ",错误信息：" + error.errorMessage + ",错误详情：" + error.errorDetail);
                    break;
                // 登录取消
                case MSG_CANCEL:
                    ProgressDialogUtils.getInstance(null).destory();
                    break;
            }
        }
    };

    public void cancel() {
        // The flag is never reset and is only checked when a callback posts, so a message already
        // queued is still handled.
        cancelled = true;
    }

    @Override
    public void onComplete(Object object) {
        if (!cancelled) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_COMPLETE;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (!cancelled) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_ERROR;
            msg.obj = uiError;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCancel() {
        if (!cancelled) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_CANCEL;
            handler.sendMessage(msg);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
