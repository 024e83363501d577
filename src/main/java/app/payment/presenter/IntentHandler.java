/*
 * Single-method contract for receiving an Intent delivered through onNewIntent.
 */
package app.payment.presenter;

import android.content.Intent;

public interface IntentHandler {
    void onNewIntent(Intent intent);
}
