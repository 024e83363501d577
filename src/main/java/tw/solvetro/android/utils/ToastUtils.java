/*
 * Shows short toasts through the application context, so the toast is tied to the application
 * rather than to the component that was passed in.
 */
package tw.solvetro.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtils {

    /**
     * Short toast through the application context; a null context (a detached fragment's
     * getActivity()) shows nothing.
     */
    public static void ToastShow(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
