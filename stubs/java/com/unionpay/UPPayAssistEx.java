// Stand-in for the UnionPay mobile payment plugin (billing). It opens the stand-in plugin screen
// com.unionpay.uppay.PayActivity for request code 10, which answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    /**
     * @param orderInfo the transaction number (tn) from the server
     * @param mode      "00" production, "01" test
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, com.unionpay.uppay.PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
