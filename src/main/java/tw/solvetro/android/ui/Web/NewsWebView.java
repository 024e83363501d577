/*
 * Shows the page named by the "Url" intent extra, with a title bar. onCreate reads the URL, and
 * init builds the title bar and a BusinessWebPresenterImpl, whose initWebView call is answered
 * here. That method copies the xUtils cookies for SERVICE_WEB_URL into the WebView cookie manager,
 * shows a loading dialog and loads the URL.
 */
package tw.solvetro.android.ui.Web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import fl.cust.android.R;

import app.mvp.view.TitleBarView;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.contract.BusinessWebPresenter;
import app.mvp.presenter.TitleBarPresenter;
import app.presenter3.BusinessWebPresenterImpl;
import app.view2.BusinessWebView;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.activity_newwebview)
public class NewsWebView extends BaseActivity implements BusinessWebView {
    @ViewInject(R.id.wv_myweb)
    private WebView webView;
    private BusinessWebPresenter presenter;
    private String url;
    private TitleBarView titleBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is read before init() so it is already set when initWebView runs.
        url = getIntent().getStringExtra("Url");
        init();
    }


    public void init() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, "加载中...");
        presenter = new BusinessWebPresenterImpl(this);
        presenter.initWebView();
    }

    @Override
    public void initWebView() {
        if (webView == null) {
            new Throwable("url is null");
        } else if (url != null) {
            CookieSyncManager.createInstance(this);
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            URI uri = URI.create(getString(R.string.SERVICE_WEB_URL));
            List<HttpCookie> list = DbCookieStore.INSTANCE.get(uri);
            // 每个 cookie 单独设置
            for (HttpCookie cookie : list) {
                manager.setCookie(getString(R.string.SERVICE_WEB_URL), cookie.toString());
            }
            CookieSyncManager.getInstance().sync();
            // The loading dialog is posted through x.task() before the load starts.
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtils.getInstance(NewsWebView.this).show("加载中...");
                }
            });
            webView.loadUrl(url);
        }
    }
}
