// Stand-in for the UnionPay plugin's pay screen (billing). No plugin is here: it finishes at once
// with pay_result "fail" (unpaid); only a test's own call to setNextPayResult changes the next answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String nextPayResult;

    /**
     * For tests only: "success", "fail" or "cancel" for the next payment, once.
     */
    public static synchronized void setNextPayResult(String payResult) {
        nextPayResult = payResult;
    }

    private static synchronized String takePayResult() {
        String result = nextPayResult == null ? "fail" : nextPayResult;
        nextPayResult = null;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", takePayResult());
        setResult(RESULT_OK, data);
        finish();
    }
}
