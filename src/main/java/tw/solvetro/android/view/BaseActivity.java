/*
 * Base for activities. After the standard onCreate it runs xUtils view injection for the subclass,
 * then looks up the shared title bar views by id and implements TitleBarView on them. The back
 * arrow closes the activity unless a listener is already attached, so handlers bound by injection
 * come first. The title bar setters use the fields directly, so calling one on a layout without
 * the matching id throws NullPointerException.
 */
package tw.solvetro.android.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fl.cust.android.R;

import app.titlebar.view.TitleBarView;

import org.xutils.common.Callback;
import org.xutils.x;

import tw.solvetro.android.utils.ToastUtils;

/**
 * 基类：注入布局与控件，实现公共标题栏（iv_back、tv_title、tv_retry，布局里可以没有）
 */
public class BaseActivity extends AppCompatActivity implements TitleBarView {

    protected TextView tvTitle;

    /**
     * Http取消请求
     */
    protected Callback.Cancelable cancelable;

    private ImageView ivBack;

    private TextView tvRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first, so the layout and any injected click bindings exist before the
        // lookups and the hasOnClickListeners check below.
        x.view().inject(this);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRetry = findViewById(R.id.tv_retry);
        // 子类没有绑定返回键时，点击关闭页面
        if (ivBack != null && !ivBack.hasOnClickListeners()) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void setIvBackImage(int resId) {
        ivBack.setImageResource(resId);
    }

    @Override
    public void showTitle(int visibility, String title) {
        tvTitle.setVisibility(visibility);
        tvTitle.setText(title);
    }

    @Override
    public void setTitleTextColor(int color) {
        // color is a color resource id, not an ARGB value; ContextCompat.getColor resolves it
        // against this activity.
        tvTitle.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void showIvBack(int visibility) {
        ivBack.setVisibility(visibility);
    }

    @Override
    public void showReTry(int visibility) {
        tvRetry.setVisibility(visibility);
    }

    @Override
    public void setReTryText(String text) {
        tvRetry.setText(text);
    }

    @Override
    public void setReTryTextColor(int color) {
        tvRetry.setTextColor(ContextCompat.getColor(this, color));
    }
}
