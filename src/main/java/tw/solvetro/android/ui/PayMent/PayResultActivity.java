/*
 * Shows the outcome of a payment on a fixed screen. PayResultPresenter is built with this activity
 * as its view and reads the launching intent, then calls back the view methods to set the icon,
 * the colour and text of the headline, the tip, the time and the phone line. A later intent sent
 * to the running activity goes through the same path, so the screen is refilled in place. The
 * finish button only closes the screen.
 */
package tw.solvetro.android.ui.PayMent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import app.contract.pay.PayResultView;
import app.mvp.presenter.TitleBarPresenter;
import app.payment.presenter.IntentHandler;
import app.payment.presenter2.PayResultPresenter;

import fl.cust.android.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.view.BaseActivity;

/**
 * 支付结果，结果码在 "type"（1 成功 … 6 取消，见 PayResultPresenter）
 */
@ContentView(R.layout.layout_pay_result)
public class PayResultActivity extends BaseActivity implements PayResultView {
    @ViewInject(R.id.iv_result)
    private AppCompatImageView resultImage;
    @ViewInject(R.id.tv_result)
    private AppCompatTextView resultText;
    @ViewInject(R.id.tv_tips)
    private AppCompatTextView tipsText;
    @ViewInject(R.id.tv_time)
    private AppCompatTextView timeText;
    @ViewInject(R.id.tv_tel)
    private AppCompatTextView telText;

    /**
     * Typed as IntentHandler because the activity only ever hands it intents; the presenter
     * reaches the views through the PayResultView methods below.
     */
    private IntentHandler presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarPresenter titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.pay_result_title));

        presenter = new PayResultPresenter(this);
        // The first result comes from the intent that started the activity.
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one from the
        // first launch.
        setIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Event(R.id.btn_finish)
    private void click(View view) {
        finish();
    }

    @Override
    public void showResultView(int type) {
        // Only code 1 gets the success picture; every other code, including an unknown one, shows
        // the failure picture.
        resultImage.setImageResource(type == 1 ? R.mipmap.pay_result_success : R.mipmap.pay_result_fail);
    }

    @Override
    public void setTvResultTextColor(boolean success) {
        // Success uses the pay_success colour; any failure uses the pay_warn colour.
        resultText.setTextColor(ContextCompat.getColor(this, success ? R.color.pay_success : R.color.pay_warn));
    }

    @Override
    public void setTvResultText(String message) {
        resultText.setText(message);
    }

    /**
     * 按结果码显示提示
     */
    @Override
    public void setTvTipsText(int code) {
        String[] tips = getResources().getStringArray(R.array.pay_result_tips);
        // An out-of-range code clears the tip instead of throwing. With a three-entry array, code
        // 2 shows tips[2], while code 3 or -1 shows an empty string.
        tipsText.setText(code >= 0 && code < tips.length ? tips[code] : "");
    }

    @Override
    public void showResultTime(String time) {
        timeText.setText(time);
    }

    @Override
    public void setTvTelText(String tel) {
        // The number is placed into the pay_result_tel format string, not shown on its own.
        telText.setText(getString(R.string.pay_result_tel, tel));
    }
}
