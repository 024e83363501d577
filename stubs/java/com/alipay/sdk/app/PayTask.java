// Stand-in for the Alipay client payment SDK (billing). No Alipay client is here, so every
// payment answers unpaid ("4000"); only a test's own call to setNextResultStatus changes the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus the next pay() answers, once.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /**
     * Answers in the client's result form: resultStatus={..};memo={..};result={..}
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns at once; the Alipay SDK's pay() blocks until the user leaves its payment screen.
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus;
            nextResultStatus = null;
        }
        if (status == null) {
            return "resultStatus={4000};memo={支付宝客户端不可用，订单未支付};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
