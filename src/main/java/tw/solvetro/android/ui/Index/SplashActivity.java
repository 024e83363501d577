/*
 * Splash screen acting as the view for SplashPresenter. onCreate builds the presenter and calls
 * onShow. checkPermission asks only for the permissions not yet granted, and once that is settled
 * hide() calls presenter.onHide. toMainActivity opens MainActivity and closes the splash. setLogo
 * shows a remote logo when a URL is given, otherwise the bundled one.
 */
package tw.solvetro.android.ui.Index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.presenter.SplashPresenter;
import pageview.SplashView;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.BaseActivity;
import viewapi.LifecycleView;

/**
 * 启动页：显示标志，申请运行时权限，然后进入主界面
 */
@ContentView(R.layout.layout_splash)
public class SplashActivity extends BaseActivity implements SplashView {

    /**
     * Request code checked in onRequestPermissionsResult; answers to other request codes do not
     * move the flow on.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * 定位、电话、存储、相机（蓝牙权限安装时即授予）
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @ViewInject(R.id.iv_logo)
    private AppCompatImageView logoView;

    private LifecycleView presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SplashPresenter(this);
        presenter.onShow();
    }

    @Override
    public void checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no dialog appears and the flow moves on at once.
        if (missing.isEmpty()) {
            hide();
        } else {
            // All missing permissions are asked for in one request; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 拒绝的权限在用到的地方再处理，这里都继续进入主界面
        if (requestCode == REQUEST_PERMISSIONS) {
            hide();
        }
    }

    private void hide() {
        // Posting runs onHide later on the main thread, and the isFinishing check skips it if the
        // splash has already been closed in the meantime.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    presenter.onHide();
                }
            }
        });
    }

    @Override
    public void toMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing here means Back from MainActivity does not return to the splash.
        finish();
    }

    @Override
    public void setLogo() {
        logoView.setImageResource(R.mipmap.splash_logo);
    }

    @Override
    public void setLogo(String logoUrl) {
        if (BaseUtils.isEmpty(logoUrl)) {
            setLogo();
        } else {
            // A failed download falls back to the bundled logo.
            Picasso.with(this).load(logoUrl).error(R.mipmap.splash_logo).into(logoView);
        }
    }
}
