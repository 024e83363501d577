/*
 * Shows one modal spinner dialog at a time through a shared instance. getInstance must be called
 * with a Context before show, since show builds its dialog from the last context passed in and
 * replaces any dialog still on screen. destory dismisses the dialog and drops the context.
 */
package tw.solvetro.android.utils;

import android.app.ProgressDialog;
import android.content.Context;

import org.xutils.x;

public class ProgressDialogUtils {

	private ProgressDialogUtils() {
	}

	private static ProgressDialogUtils instance = null;

	private static final Object lock = new Object();

	/**
	 * Static and overwritten by every getInstance call, so the next dialog belongs to whichever
	 * context came last.
	 */
	private static Context mContext;

	private ProgressDialog progressDialog;

	public void show(String msg) {
		creatProgressDialog();
		progressDialog.setMessage(msg);
		progressDialog.show();

		// 5秒后允许用户取消
		x.task().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.setCanceledOnTouchOutside(true);
					progressDialog.setCancelable(true);
				}
			}
		}, 5000);
	}

	public static ProgressDialogUtils getInstance(Context context) {
		mContext = context;
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProgressDialogUtils();
				}
			}
		}
		return instance;
	}

	public void destory(){
		if (progressDialog != null){
			if (progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		mContext = null;

	}

	/**
	 * 创建加载窗
	 */
	private void creatProgressDialog() {
		// The previous dialog is dismissed and dropped first so two never stack; the new one
		// ignores back and outside touches until show's delayed task enables them.
		if (progressDialog != null) {
			if (progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
	}
}
