/*
 * Two small screen helpers: hiding the soft keyboard for an activity, and turning dp values into
 * pixels with the device's display metrics.
 */
package tw.solvetro.android.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    /**
     * 关闭软键盘
     */
    public static void closeBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard is still
        // hidden for this window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * dp 转 px
     */
    public static float dp2px(Context context, float dp) {
        // For dp units applyDimension multiplies by the display density; at density 2.0, 8 dp
        // gives 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
