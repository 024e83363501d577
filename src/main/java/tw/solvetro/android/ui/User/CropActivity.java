/*
 * Cuts a square head picture from a local image and uploads it, returning the stored picture's
 * address to the caller. onCreate gives the launching intent to CropPresenter and asks it to load
 * the picture. The AvatarUploadView methods below fill the shared sideLength and srcBitmap fields
 * and size the clip frame. On OK, crop cuts and scales the bitmap, saves it to the cache dir,
 * remembers its path in croppedPath and hands that path to the presenter. uploadHeadImg posts the
 * file, and uploadCallback ends the activity with the result or shows the error.
 */
package tw.solvetro.android.ui.User;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fl.cust.android.R;

import java.io.File;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.api.ServiceRequest;
import app.avatar.AvatarUploadView;
import app.http.ResultCallback;
import app.mvp.presenter.CropPresenter;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.BitmapUtil;
import tw.solvetro.android.utils.DateUtils;
import tw.solvetro.android.utils.FileUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

/**
 * 裁剪头像: the centre square of the picture (what the square frame shows) is cut, scaled to
 * side_length and uploaded; returns RESULT_OK with extra "url" (the stored picture).
 * Extras: filePath, type (1 = avatar), side_length.
 */
@ContentView(R.layout.layout_crop)
public class CropActivity extends BaseActivity implements AvatarUploadView {

    @ViewInject(R.id.fl_clip)
    private FrameLayout clipLayout;
    @ViewInject(R.id.iv_src)
    private ImageView srcImage;
    @ViewInject(R.id.v_clip)
    private View clipView;

    private TitleBarView titleBar;
    private CropPresenter presenter;
    private Bitmap srcBitmap;
    /**
     * Edge length in pixels of the saved picture; it stays 200 unless setSideLength is given a
     * positive value.
     */
    private int sideLength = 200;
    /**
     * Set just before the upload so uploadCallback can fall back to the local file.
     */
    private String croppedPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.user_crop));
        titleBar.setRetryVisible(false);

        presenter = new CropPresenter(this);
        presenter.onIntentReceived(getIntent());
        presenter.loadPicture();
    }

    @Event({R.id.iv_back, R.id.btn_cancel, R.id.btn_ok})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                crop();
                break;
        }
    }

    private void crop() {
        // Guards against tapping OK when the picture never decoded.
        if (srcBitmap == null) {
            showMsg("图片加载失败!");
            return;
        }
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        // The shorter edge sets the square. A 1200x800 bitmap gives side 800 and the origin (200,
        // 0), so 200 px are dropped from each side.
        int side = Math.min(w, h);
        Bitmap square = Bitmap.createBitmap(srcBitmap, (w - side) / 2, (h - side) / 2, side, side);
        // The square is resized to sideLength whatever its source size, for example 800x800 down
        // to 400x400 when the caller passes side_length 400. Filtering smooths the result.
        Bitmap scaled = Bitmap.createScaledBitmap(square, sideLength, sideLength, true);
        // The file name carries the time down to the second, for example head_20xx0101120000.jpg.
        String name = "head_" + DateUtils.getTime("yyyyMMddHHmmss") + ".jpg";
        try {
            FileUtils.saveCroppedImage(scaled, AppConfig.getCacheDir(), name);
        } catch (IOException e) {
            // Nothing is uploaded when saving fails, and the activity stays open.
            showMsg("图片保存失败!");
            return;
        }
        // Built from the same cache dir and name that were passed to saveCroppedImage, so it
        // points at the saved file.
        croppedPath = AppConfig.getCacheDir() + name;
        presenter.uploadPicture(croppedPath);
    }

    @Override
    public void setSideLength(int px) {
        // Zero or a negative value falls back to 200, so crop never scales to an empty size.
        sideLength = px > 0 ? px : 200;
    }

    @Override
    public void initPic() {
        // the picture fills the square, so the frame shows exactly what is cut
        srcImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void initClipView() {
        // Posting runs the sizing after layout, when the parent's width and height are known. Run
        // directly in onCreate, both would still be 0.
        clipLayout.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) clipLayout.getParent();
                // The frame becomes the largest square that fits the parent; a 1080x1500 parent
                // gives 1080x1080.
                int side = Math.min(parent.getWidth(), parent.getHeight());
                // If the parent still has no size, the frame keeps its layout size, but the clip
                // view is shown in either case.
                if (side > 0) {
                    ViewGroup.LayoutParams params = clipLayout.getLayoutParams();
                    params.width = side;
                    params.height = side;
                    clipLayout.setLayoutParams(params);
                }
                clipView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initSrcPic(String path) {
        if (!BaseUtils.isEmpty(path) && new File(path).exists()) {
            // Decoding is bounded near 1024x1024 to keep a large photo from filling memory. The
            // crop then works on this reduced bitmap.
            srcBitmap = BitmapUtil.decodeSampledBitmap(path, 1024, 1024);
        }
        // An empty path, a missing file or a failed decode all leave srcBitmap null and close the
        // screen with no result.
        if (srcBitmap == null) {
            showMsg("图片加载失败!");
            finish();
            return;
        }
        srcImage.setImageBitmap(srcBitmap);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void showProgress() {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    }

    @Override
    public void uploadHeadImg(String commId, String mobile, String filePath) {
        // The request is kept in the inherited cancelable field; uploadCallback gets the server's
        // reply.
        cancelable = x.http().post(ServiceRequest.getInstance().saveOwnerFiles(commId, mobile, filePath), uploadCallback);
    }

    ResultCallback<String> uploadCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // An empty reply still succeeds, returning the local cropped path instead. A path
            // starting with "/" is what UserActivity.setHeadImg loads as a file.
            Intent data = new Intent();
            // the server answers the address of the stored picture
            data.putExtra("url", BaseUtils.isEmpty(result) ? croppedPath : result);
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            // On failure the activity stays open with the cropped file on disk, so OK can be tried
            // again.
            showMsg(errorMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Runs after success and after failure, so the progress dialog is closed either way.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };
}
