package tw.solvetro.android.view;

import android.content.Context;
import android.view.View;

/**
 * createView builds the item view, and UpdateUI fills it with the data for a position.
 */
public interface Holder<T> {


    /***
     * 绘制View
     * @param context
     * @return View
     */
    public View createView(Context context);

    /***
     * 绑定数据
     * @param context
     * @param position
     * @param data
     */
    public void UpdateUI(Context context, int position, T data);
}
