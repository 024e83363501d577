/*
 * Adapts an xUtils request callback to three hooks. The response body is parsed as JSON, its
 * boolean Result picks doSuccess or doFailure, and its data string is passed along. Network
 * errors, cancels and unparsable replies all end in doFailure with a fixed message. onFinished
 * only forwards to doFinish.
 */
package app.http;

import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;

import app.cust.android.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

import tw.solvetro.android.utils.BaseUtils;

/**
 * Xutils3请求结果回调
 *
 */
public class ResultCallback<ResultType> implements Callback.CommonCallback<ResultType> {

    /**
     * 请求成功
     *
     * @param result data的json字符串
     */
    protected void doSuccess(String result) {

    }

    /**
     * 请求失败
     *
     * @param errorMsg 错误信息
     */
    protected void doFailure(String errorMsg) {

    }

    /**
     * 请求结束
     */
    protected void doFinish() {

    }

    @Override
    public void onSuccess(Object result) {

        try {

            JSONObject jsonObject = new JSONObject(result.toString());

            // For example, {"Result":false,"data":"expired"} calls doFailure("expired"), while a
            // missing Result or data key throws and lands in the catch below.
            if (jsonObject.getBoolean("Result")) {

                String data = jsonObject.getString("data");
                doSuccess(data);

            } else {

                String data = jsonObject.getString("data");
                doFailure(data);
            }

        } catch (JSONException e) {

            e.printStackTrace();
            Log.e("data", result.toString());
            BuglyLog.e("JSONException", e.getLocalizedMessage() + "");
            doFailure(x.app().getString(R.string.netErr));
        }
    }

    @Override
    public void onError(Throwable ex, boolean isCallback) {

        if (ex != null && !BaseUtils.isEmpty(ex.getMessage())) {

            BuglyLog.e("netErr", ex.getLocalizedMessage() + "");
            Log.e("netErr", ex.getLocalizedMessage() + "");
        }

        // The failure message is the same whether or not the error was logged.
        doFailure(x.app().getString(R.string.netErr));
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

        doFailure("操作被取消...");
    }

    @Override
    public void onFinished() {

        doFinish();
    }
}
