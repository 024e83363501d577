/*
 * Runs a two-step password reset screen: the user enters a mobile number and an SMS verification
 * code, then a new password typed twice. The activity is the passive view for a
 * FindPasswordPresenter. Button clicks, focus changes, text edits and incoming SMS codes are
 * forwarded to the presenter, which calls back through the ResetPwdView methods to toggle clear
 * icons, switch panels, run the code countdown or start requests. Two xUtils HTTP calls, one
 * fetching the code and one posting the new password, report through ResultCallback fields. The
 * code's expiry time and mobile are kept in AppPrefs, and onDestroy resets both.
 */
package tw.solvetro.android.ui.User;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import fl.cust.android.R;

import app.mvp.view.TitleBarView;
import app.mvp.presenter.TitleBarPresenter;
import app.presenter2.FindPasswordPresenter;
import app.presenter.impl2.ForgetPwdPresenterImpl;
import app.account.view.ResetPwdView;
import app.api.ServiceRequest;
import app.http.ResultCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.service.SmsReceiver;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ScreenUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.layout_find_pwd)
public class FindPasswordActivity extends BaseActivity implements View.OnFocusChangeListener, ResetPwdView, SmsReceiver.SmsCodeListener {

	@ViewInject(R.id.et_password)
	private AppCompatEditText passwordEdit;
	@ViewInject(R.id.et_repassword)
	private AppCompatEditText rePasswordEdit;
	@ViewInject(R.id.iv_password_clean)
	private AppCompatImageView passwordClean;
	@ViewInject(R.id.iv_repassword_clean)
	private AppCompatImageView rePasswordClean;

	@ViewInject(R.id.ll_verify)
	private LinearLayoutCompat verifyLayout;
	@ViewInject(R.id.ll_submit)
	private LinearLayoutCompat submitLayout;

	@ViewInject(R.id.et_mobile)
	private AppCompatEditText mobileEdit;
	@ViewInject(R.id.et_vcode)
	private AppCompatEditText vCodeEdit;
	@ViewInject(R.id.btn_get_vcode)
	private AppCompatButton vCodeButton;
	@ViewInject(R.id.btn_next)
	private AppCompatButton nextButton;
	@ViewInject(R.id.iv_mobile_clean)
	private AppCompatImageView mobileClean;
	@ViewInject(R.id.iv_vcode_clean)
	private AppCompatImageView vCodeClean;

	private SmsReceiver smsReceiver;
	/**
	 * Created in init and used by every click, focus and watcher handler, so those handlers assume
	 * init has already run.
	 */
	private FindPasswordPresenter presenter;
	private TitleBarView titleBar;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		titleBar = new TitleBarPresenter(this);
		titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
		titleBar.setBackVisible(true);
		titleBar.setTitle(true, this.getString(R.string.find_password));

		// The presenter gets this activity as its view; initView is called only after the title
		// bar is set up.
		presenter = new ForgetPwdPresenterImpl(this);
		presenter.initView();
	}

	/**
	 * xUtils binds a click on each listed id to this method. Each case only reads the current
	 * field text and passes it on, so all validation happens in the presenter.
	 */
	@Event({R.id.iv_back, R.id.btn_submit, R.id.btn_next, R.id.iv_mobile_clean, R.id.btn_get_vcode,
		R.id.iv_vcode_clean, R.id.iv_password_clean, R.id.iv_repassword_clean})
	private void click(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_submit:
				this.presenter.submitPassword(passwordEdit.getText().toString(), rePasswordEdit.getText().toString());
				break;
			case R.id.btn_next:
				this.presenter.nextStep(mobileEdit.getText().toString(), vCodeEdit.getText().toString());
				break;
			case R.id.iv_mobile_clean:
				this.presenter.cleanMobile();
				break;
			case R.id.btn_get_vcode:
				this.presenter.getVCode(mobileEdit.getText().toString());
				break;
			case R.id.iv_vcode_clean:
				this.presenter.cleanVCode();
				break;
			case R.id.iv_password_clean:
				this.presenter.cleanPwd();
				break;
			case R.id.iv_repassword_clean:
				this.presenter.cleanRePwd();
				break;
		}
	}


	@Override
	public void initReceiver() {
		smsReceiver = new SmsReceiver(this);
		// Listens for the platform's incoming-SMS broadcast; the maximum priority puts this
		// receiver ahead of lower-priority ones in the ordered delivery.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		// Registered here and unregistered in onDestroy, so these two calls must stay paired.
		registerReceiver(smsReceiver, filter);
	}

	@Override
	public void initEditText() {
		// Each field gets a watcher that tracks its text and a shared focus listener that decides
		// which clear icon may show.
		mobileEdit.addTextChangedListener(mobileWatcher);
		mobileEdit.setOnFocusChangeListener(this);
		vCodeEdit.addTextChangedListener(vCodeWatcher);
		vCodeEdit.setOnFocusChangeListener(this);
		passwordEdit.addTextChangedListener(passwordWatcher);
		passwordEdit.setOnFocusChangeListener(this);
		rePasswordEdit.addTextChangedListener(rePasswordWatcher);
		rePasswordEdit.setOnFocusChangeListener(this);
	}

	@Override
	public void showCleanMobile() {
		mobileClean.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideCleanMobile() {
		mobileClean.setVisibility(View.GONE);
	}

	@Override
	public void showCleanPwd() {
		passwordClean.setVisibility(View.VISIBLE);
	}

	@Override
	public void submit(String mobile, String password) {
		// The request handle goes into the inherited cancelable field, and submitCallback handles
		// the outcome.
		cancelable = x.http().post(ServiceRequest.getInstance().updateUserPwd(mobile, password), submitCallback);
	}

	@Override
	public void exit() {
		finish();
	}

	@Override
	public void hideCleanPwd() {
		passwordClean.setVisibility(View.GONE);
	}

	@Override
	public void showCleanRePwd() {
		rePasswordClean.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideCleanRePwd() {
		rePasswordClean.setVisibility(View.GONE);
	}

	@Override
	public void showCleanVCode() {
		vCodeClean.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideCleanVCode() {
		vCodeClean.setVisibility(View.GONE);
	}

	@Override
	public void cleanMobile() {
		mobileEdit.setText("");
	}

	@Override
	public void cleanVCode() {
		vCodeEdit.setText("");
	}

	@Override
	public void cleanPwd() {
		passwordEdit.setText("");
	}

	@Override
	public void cleanRePwd() {
		rePasswordEdit.setText("");
	}

	@Override
	public void setEtVCode(String vCode) {
		vCodeEdit.setText(vCode);
	}

	/**
	 * At most one clear icon stays visible after any focus change: the icon of the focused field
	 * shows only if that field has text, and the other three are hidden. For example, focusing the
	 * code field while it holds "1234" shows only the code icon. The field losing focus gets a
	 * call with hasFocus false and hides its own icon.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.et_mobile:
				if (hasFocus && mobileEdit.getText().length() > 0) {
					presenter.showCleanMobile();
				} else {
					presenter.hideCleanMobile();
				}
				presenter.hideCleanPwd();
				presenter.hideCleanRePwd();
				presenter.hideCleanVCode();
				break;
			case R.id.et_vcode:
				if (hasFocus && vCodeEdit.getText().length() > 0) {
					presenter.showCleanVCode();
				} else {
					presenter.hideCleanVCode();
				}
				presenter.hideCleanMobile();
				presenter.hideCleanPwd();
				presenter.hideCleanRePwd();
				break;
			case R.id.et_password:
				if (hasFocus && passwordEdit.getText().length() > 0) {
					presenter.showCleanPwd();
				} else {
					presenter.hideCleanPwd();
				}
				presenter.hideCleanMobile();
				presenter.hideCleanRePwd();
				presenter.hideCleanVCode();
				break;
			case R.id.et_repassword:
				if (hasFocus && rePasswordEdit.getText().length() > 0) {
					presenter.showCleanRePwd();
				} else {
					presenter.hideCleanRePwd();
				}
				presenter.hideCleanMobile();
				presenter.hideCleanPwd();
				presenter.hideCleanVCode();
				break;
		}
	}

	@Override
	public void onReceiver(String code) {
		// An SMS code caught by smsReceiver goes to the presenter rather than straight into the
		// field, so the presenter decides whether to fill it in.
		this.presenter.receiveVCode(code);
	}

	@Override
	public void hideBoard() {
		ScreenUtils.closeBoard(this);
	}

	@Override
	public void showMsg(String msg) {
		ToastUtils.ToastShow(this, msg);

	}

	@Override
	public void setVCodeText(String text) {
		vCodeButton.setText(text);
	}

	@Override
	public void showVCodeCountDown() {
		// The button stays disabled while the countdown runs and is enabled again only by
		// hideVCodeCountDown.
		vCodeButton.setEnabled(false);
	}

	@Override
	public void setVerifyVisible(int visibility) {
		// The presenter passes a View visibility constant here, which is how it moves between the
		// verify panel and the submit panel.
		verifyLayout.setVisibility(visibility);
	}

	@Override
	public void setSubmitVisible(int visibility) {
		submitLayout.setVisibility(visibility);
	}

	@Override
	public void hideVCodeCountDown() {
		vCodeButton.setEnabled(true);
	}

	@Override
	public void getVCode(String mobile) {
		// The loading dialog opened here is closed in vCodeCallback.doFinish.
		ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
		cancelable = x.http().get(ServiceRequest.getInstance().getVerifyCodeForPwd(mobile), vCodeCallback);
	}

	/**
	 * The watchers show a field's clear icon whenever it has text and do not check focus;
	 * onFocusChange limits the icons when focus moves.
	 */
	TextWatcher mobileWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() > 0) {
				presenter.showCleanMobile();
			} else {
				presenter.hideCleanMobile();
			}
		}
	};
	TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() > 0) {
				presenter.showCleanPwd();
			} else {
				presenter.hideCleanPwd();
			}
		}
	};
	TextWatcher rePasswordWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() > 0) {
				presenter.showCleanRePwd();
			} else {
				presenter.hideCleanRePwd();
			}
		}
	};
	TextWatcher vCodeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() > 0) {
				presenter.showCleanVCode();
			} else {
				presenter.hideCleanVCode();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
		presenter.release();
		// Resetting the stored mobile to "" and the expiry to 0 keeps a code requested here from
		// carrying over once the screen is gone.
		AppPrefs.getInstance().setVCodeMobile("");
		AppPrefs.getInstance().setVCodeExpireTime(0);
	}

	ResultCallback<String> vCodeCallback = new ResultCallback<String>() {
		@Override
		protected void doSuccess(String result) {
			super.doSuccess(result);
			// remember until when the sent code stays valid (timeout is given in minutes)
			AppPrefs.getInstance().setVCodeExpireTime(System.currentTimeMillis() + AppConfig.getTimeout() * 60 * 1000);
			// With a timeout of 5, the expiry is set 300000 ms after now. The countdown then
			// starts, and the toast shows the same minute count through the format string.
			presenter.startCountDown();
			showMsg(String.format(getString(R.string.tips_vcode_success), AppConfig.getTimeout()));

		}

		@Override
		protected void doFailure(String message) {
			super.doFailure(message);
			showMsg(message);
		}

		@Override
		protected void doFinish() {
			super.doFinish();
			// Runs after success or failure, so the loading dialog opened in getVCode is always
			// closed.
			ProgressDialogUtils.getInstance(null).destory();
		}
	};

	ResultCallback<String> submitCallback = new ResultCallback<String>() {
		@Override
		protected void doSuccess(String result) {
			super.doSuccess(result);
			// The raw server result goes to the presenter, which decides what happens after a
			// successful reset.
			presenter.onSubmitSuccess(result);
		}

		@Override
		protected void doFailure(String message) {
			super.doFailure(message);
			// Failure text from the callback is shown as a toast and the submit panel stays open,
			// so the user can try again.
			showMsg(message);
		}

		@Override
		protected void doFinish() {
			super.doFinish();
			ProgressDialogUtils.getInstance(null).destory();
		}
	};

}
