/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the APK with a
 * progress bar and hands it to the system installer. checkUpdateInfo posts the request and
 * compares the first element of the returned JSON list with AppConfig.VERSION_CODE. A newer
 * version leads to showNoticeDialog, then downloadApk, then installApk. The shared
 * ProgressDialogUtils loading dialog is destroyed on the switched-off path and again in doFinish.
 */
package tw.solvetro.android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fl.cust.android.R;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

import app.api.ServiceRequest;
import app.config.AppConfig;
import app.http.ResultCallback;
import tw.solvetro.android.bean.UpdateInfo;

/**
 * 检查更新：取服务器上的最新版本，比当前版本新就提示下载，下载完成后安装
 */
public class UpdateManger {

    /**
     * Used to build both dialogs, to show toasts and to start the install intent.
     */
    private Context context;

    /**
     * Set each time downloadApk runs; the download callbacks update and dismiss this field rather
     * than a local.
     */
    private ProgressDialog downloadDialog;

    public UpdateManger(Context context) {
        this.context = context;
    }

    /**
     * 检查版本；结束时关闭调用方打开的加载框
     */
    public void checkUpdateInfo() {
        // When update checks are switched off, the loading dialog is still closed here, because no
        // request runs and doFinish is never reached.
        if (!AppConfig.CHECK_UPDATE) {
            ProgressDialogUtils.getInstance(null).destory();
            return;
        }
        x.http().post(ServiceRequest.getInstance().getCustUpdateInfoParams(), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                // The payload is read as a JSON array of UpdateInfo, and only element 0 is used.
                List<UpdateInfo> infos = new Gson().fromJson(result, new TypeToken<List<UpdateInfo>>() {
                }.getType());
                // A null or empty list counts as up to date; for example "[]" leads to the
                // update_latest toast.
                UpdateInfo info = infos == null || infos.size() == 0 ? null : infos.get(0);
                // Strict greater-than: server Version 12 against VERSION_CODE 12 shows the
                // "latest" toast, while 13 opens the dialog.
                if (info != null && info.Version > AppConfig.VERSION_CODE) {
                    showNoticeDialog(info);
                } else {
                    ToastUtils.ToastShow(context, context.getString(R.string.update_latest));
                }
            }

            @Override
            protected void doFailure(String errorMsg) {
                super.doFailure(errorMsg);
                ToastUtils.ToastShow(context, errorMsg);
            }

            @Override
            protected void doFinish() {
                super.doFinish();
                ProgressDialogUtils.getInstance(null).destory();
            }
        });
    }

    /**
     * 新版本提示；强制更新时不能取消
     */
    private void showNoticeDialog(final UpdateInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null Name leaves only the title and a trailing space; Name "2.1" gives the
        // update_title text followed by " 2.1".
        builder.setTitle(context.getString(R.string.update_title) + " " + (info.Name == null ? "" : info.Name));
        builder.setMessage(info.Content);
        builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadApk(info);
            }
        });
        // A forced update gets no "later" button, and with setCancelable(false) below neither back
        // nor an outside tap closes the dialog, so updating is the only way out.
        if (!info.isMustUpdate) {
            builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(!info.isMustUpdate);
        builder.create().show();
    }

    /**
     * 下载安装包，显示进度，完成后安装
     */
    private void downloadApk(final UpdateInfo info) {
        downloadDialog = new ProgressDialog(context);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setMessage(context.getString(R.string.update_downloading));
        // A forced update also blocks closing the progress dialog with back; outside taps never
        // close it.
        downloadDialog.setCancelable(!info.isMustUpdate);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        // The file name carries the version, so Version 13 gives update_13.apk. The directory
        // comes from tw.solvetro.android.app.AppConfig, not from the imported
        // app.config.AppConfig.
        String path = tw.solvetro.android.app.AppConfig.getFileDir() + "update_" + info.Version + ".apk";
        x.http().get(ServiceRequest.getInstance().getDownloadParams(info.Download, path), new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Unknown totals (0 or less) are skipped, which avoids dividing by zero. The
                // product is computed in long, so 2,500,000 of 10,000,000 bytes gives 25 without
                // overflow.
                if (total > 0) {
                    downloadDialog.setMax(100);
                    downloadDialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File result) {
                installApk(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.ToastShow(context, context.getString(R.string.update_failed));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The progress bar is dismissed here for every outcome, including error and
                // cancel.
                downloadDialog.dismiss();
            }
        });
    }

    private void installApk(File apk) {
        // If the download gave no file, or the file is gone, nothing is installed.
        if (apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
