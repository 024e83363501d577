/*
 * Shows a web page in a Tencent X5 WebView and, for goods pages, adds a shop bar and an
 * add-to-cart popup, all driven by a GoodsDetailPresenter. onCreate builds the presenter and hands
 * it the launch intent. The presenter then calls back through the GoodsDetailView methods
 * (initWebView, loadUrl, isShop, initShopPopView, showPop and the rest), and it is told each
 * finished page URL through handleUrl. Every load goes through loadurl, which copies the xUtils
 * cookie store into the WebView cookie manager and shows a loading dialog; onProgressChanged
 * closes that dialog at 100. Goods detail, cart and collection requests run through x.http() and
 * report back to the presenter through the ResultCallback fields.
 */
package tw.solvetro.android.ui.Web;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import fl.cust.android.R;

import app.mvp.view.TitleBarView;

import java.io.File;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.api.ServiceRequest;
import app.contract.GoodsDetailPresenter;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.presenter3.GoodsDetailPresenterImpl;
import app.view2.GoodsDetailView;
import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.bean.PropertyBean;
import tw.solvetro.android.bean.PropertyDetailBean;
import tw.solvetro.android.bean.ShopGoodsDetailBean;
import tw.solvetro.android.ui.Shop.ShopCartActivity;
import tw.solvetro.android.ui.Shop.StoreHomeActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ScreenUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.ShopTypeView;

@ContentView(R.layout.layout_webview)
public class MyWebViewActivity extends BaseActivity implements GoodsDetailView {
    @ViewInject(R.id.wv_myweb)
    private WebView webView;
    @ViewInject(R.id.progressbar)
    private ProgressBar progressBar;
    /**
     * Pending callback for the single-Uri file chooser path. While it is non-null a chooser is
     * open and new requests on this path are ignored; onActivityResult answers it and sets it back
     * to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for the Uri[] path used by onShowFileChooser, kept under the same
     * one-at-a-time rule as uploadMessage.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private TitleBarView titleBar;
    /**
     * Output file of the camera intent, made again each time a chooser is built; onActivityResult
     * falls back to it when the result carries no data Uri.
     */
    private String photoPath;
    /**
     * Both request codes are handled the same way in onActivityResult; they only tell the two
     * chooser paths apart.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;
    private static final int REQUEST_FILE_CHOOSER_5 = 2;
    private GoodsDetailPresenter presenter;
    @ViewInject(R.id.ll_shop_bar)
    private LinearLayoutCompat shopBar;
    @ViewInject(R.id.ll_store_home)
    private LinearLayoutCompat storeHomeLayout;
    @ViewInject(R.id.ll_contact)
    private LinearLayoutCompat contactLayout;

    /**
     * popView is inflated once in initShopPopView, and popupWindow is created on the first showPop
     * around that same view, so initShopPopView must run before showPop.
     */
    private View popView;
    private AppCompatImageView popImage;
    private AppCompatTextView popAmountText;
    private AppCompatTextView popPropertyText;
    private AppCompatTextView popInventoryText;
    private LinearLayoutCompat propertyContainer;
    private AppCompatButton okButton;
    private AppCompatImageView closeButton;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and given the launch intent first; the title shows the loading
        // text until onReceivedTitle replaces it with the page title.
        initPresenter();
    }

    private void initPresenter() {
        presenter = new GoodsDetailPresenterImpl(this);
        presenter.init(getIntent());
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.loading));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the presenter init again with the new intent, so a reused instance shows the new
        // content instead of the old.
        presenter.init(intent);
    }

    /**
     * xUtils binds these view ids to this method. The shop bar's add button calls
     * addToCart(false), while the popup's OK button calls addToCart(true).
     */
    @Event({R.id.iv_back, R.id.ll_store_home, R.id.ll_store_up, R.id.ll_contact, R.id.btn_shop_cart_go, R.id.btn_shop_cart_add})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ll_store_home:
                presenter.toStoreHome();
                break;
            case R.id.ll_store_up:
                presenter.collectStore();
                break;
            case R.id.ll_contact:
                presenter.callStore();
                break;
            case R.id.btn_shop_cart_go:
                presenter.onShopCartClick();
                break;
            case R.id.btn_shop_cart_add:
                presenter.addToCart(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void initWebView(String userAgent) {

        // A custom user agent is set only when one is given; otherwise the WebView keeps its
        // default.
        if (!BaseUtils.isEmpty(userAgent))
            webView.getSettings().setUserAgent(userAgent);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(0);
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 设置webview支持HTML的“Application Cache” 机制
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 支持缓冲
        // App cache files go into the app's cache directory, capped at the 8 MB set above.
        webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);

        // 设置滚动条的样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Gives the WebView focus so the page can take key and text input.
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebViewClient(viewClient);

        webView.setWebChromeClient(chromeClient);

        // The page calls exit() on the JS object named MobileSoft to close this activity. The call
        // does not arrive on the main thread, so finish is posted through x.task() instead of
        // being called directly.
        webView.addJavascriptInterface(new Object() { // 这个典型是来关闭当前webview的
            @JavascriptInterface
            public void exit() {
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        MyWebViewActivity.this.finish();
                    }
                });
            }
        }, "MobileSoft");

    }

    @Override
    public void loadUrl(String url) {
        // Goes through loadurl rather than webView.loadUrl, so cookies are synced and the loading
        // dialog is shown.
        loadurl(webView, url);
    }

    @Override
    public void isShop(boolean isShop) {
        // The buy bar is shown only when the presenter reports a shop page; otherwise it is
        // removed from the layout.
        if (isShop) {
            shopBar.setVisibility(View.VISIBLE);
        } else {
            shopBar.setVisibility(View.GONE);
        }
    }

    //图片上传
    WebChromeClient chromeClient = new WebChromeClient() {
        // The older WebView file chooser entry points all funnel into the two-argument version.
        // The accept type and capture hint are ignored, and the chooser always offers images.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            this.openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Only one pending chooser is allowed. If a callback is still waiting, a new request
            // is dropped and its callback is never answered.
            if (uploadMessage == null) {
                uploadMessage = uploadMsg;
                startActivityForResult(createFileChooserIntent(), REQUEST_FILE_CHOOSER);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, "");
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returns true even when the request is dropped because one is already pending, so the
            // WebView never shows its own chooser.
            if (mUploadMessageForAndroid5 == null) {
                mUploadMessageForAndroid5 = filePathCallback;
                startActivityForResult(createFileChooserIntent(), REQUEST_FILE_CHOOSER_5);
            }
            return true;
        }

        // 创建选择
        private Intent createFileChooserIntent() {
            // 获取多种选择方式
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            // The camera capture is an initial choice in the chooser, and the gallery GET_CONTENT
            // for images is its main intent.
            Intent chooserIntent = createChooserIntent(createCameraIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            return chooserIntent;
        }

        // Create a chooser intent to select the source to get image from.
        private Intent createChooserIntent(Intent... intents) {
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
            return chooserIntent;
        }

        // 创建选择图片的方式
        private Intent createCameraIntent() {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The path is the cache dir joined directly to the current millis and ".jpg", so each
            // chooser gets a new file name. For example, 1234 millis gives the cache dir followed
            // by "1234.jpg".
            photoPath = AppConfig.getCacheDir() + System.currentTimeMillis() + ".jpg";
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            return cameraIntent;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar is hidden and the dialog from loadurl is destroyed. Below 100 the bar
            // is shown again if an earlier load hid it; for example, 40 shows the bar at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                ProgressDialogUtils.getInstance(null).destory();
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the requested size, so a page needing 8 MB gets a 16 MB quota.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar follows each page's title, replacing the loading text.
            titleBar.setTitle(true, title);
        }
    };
    WebViewClient viewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Routes every navigation through loadurl, so cookies are synced and the dialog is
            // shown. It returns true because loadurl has already started the load.
            loadurl(view, url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Only http and https URLs get default handling here; every other scheme is handled
            // below and never loaded in the WebView.
            String url = request.getUrl().toString();
            if (url.startsWith("http") || url.startsWith("https")) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            // 非网页地址（如 tel:）只在用户点击时交给外部应用
            if (request.hasGesture()) {
                // If no app can open the scheme, the exception is swallowed; the method still
                // returns true, so the page stays where it is.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clears any explicit component so the system resolves the target from the URI
                    // alone.
                    intent.setComponent(null);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page URL goes to the presenter, which decides from it what the view
            // should show.
            presenter.handleUrl(url);
        }
    };

    public void loadurl(WebView view, String url) {
        if (view == null && BaseUtils.isEmpty(url)) {
            new Throwable("url is null");
        } else {
            // The cookies xUtils holds for SERVICE_WEB_URL are copied one at a time into the
            // WebView cookie manager under that same URL and then synced. This happens before
            // loadUrl, so the page request carries the same cookies as the app's HTTP calls.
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
            // The dialog is posted through x.task() so loadurl can be called from any thread. It
            // is destroyed when progress reaches 100.
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtils.getInstance(MyWebViewActivity.this).show(getString(R.string.loading));
                }
            });
            view.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 把选择结果交回网页（取消时交 null），否则网页的文件选择一直挂着
        if (requestCode == REQUEST_FILE_CHOOSER || requestCode == REQUEST_FILE_CHOOSER_5) {
            Uri uri = null;
            if (resultCode == RESULT_OK) {
                // A data Uri means the gallery returned a file; with no data, the camera output at
                // photoPath is used. A cancelled or failed result leaves uri null.
                uri = data != null && data.getData() != null ? data.getData() : Uri.fromFile(new File(photoPath));
            }
            // Each pending callback is answered and then cleared, so the page's next chooser
            // request is accepted.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
            if (mUploadMessageForAndroid5 != null) {
                // The Uri[] path gets a one-element array, or null when nothing was picked.
                mUploadMessageForAndroid5.onReceiveValue(uri == null ? null : new Uri[]{uri});
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the web history first and closes the activity only when no history is
            // left. Returning true keeps the key from also reaching BaseActivity.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getGoodsDetail(String goodsId) {
        // The JSON reply is parsed in goodsDetailCallback, which passes the list to the presenter.
        cancelable = x.http().get(ServiceRequest.getInstance().getResourcesDetailsModel(goodsId), goodsDetailCallback);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void addToShopCart(String goodsId, String bussId, String userId, String propertyIds) {
        // This loading dialog is destroyed in addCartCallback.doFinish.
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().get(ServiceRequest.getInstance().setShoppingCar(goodsId, bussId, userId, propertyIds), addCartCallback);
    }

    @Override
    public void toLogin() {
        Intent intent = new Intent();
        // The single-top flag means an instance already at the top receives the intent instead of
        // a second copy being stacked on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void toShopCart() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, ShopCartActivity.class);
        startActivity(intent);
    }

    @Override
    public void toStoreHome(String bussId) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, StoreHomeActivity.class);
        // StoreHomeActivity gets the store id through the "BussId" extra.
        intent.putExtra("BussId", bussId);
        startActivity(intent);
    }

    @Override
    public void showPop(String imageUrl, double amount, String inventory, List<PropertyBean> propertyBeens) {
        if (popupWindow == null) {
            // Created on first use around popView with focusable true, so it takes touches and the
            // back key while shown.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setContentView(popView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x7f000000));
        }
        popupWindow.setAnimationStyle(R.style.pop_anim_style);
        popupWindow.showAtLocation(shopBar, Gravity.BOTTOM, 0, 0);
        // Any dismissal clears the selections in the presenter. This matches the reset prompt text
        // and the rebuilt chips below, so each opening starts with nothing selected.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                presenter.clearProperties();
            }
        });
        // The image is resized to 400 by 300 pixels before it is shown.
        Picasso.with(this).load(imageUrl).resize(400, 300).into(popImage);
        popAmountText.setText(String.format(getString(R.string.shop_amount), amount));
        popPropertyText.setText("请选择商品属性");
        popInventoryText.setText(String.format(getString(R.string.shop_inventory), inventory));

        // The chips are rebuilt on every showPop. Null beans and property groups with no options
        // are left out.
        propertyContainer.removeAllViews();
        for (PropertyBean bean : propertyBeens) {
            if (bean != null) {
                View propView = createPropertyView(bean);
                if (propView != null) {
                    propertyContainer.addView(propView);
                }
            }
        }
    }

    private View createPropertyView(PropertyBean bean) {
        View propView = LayoutInflater.from(this).inflate(R.layout.view_shop_type, null, false);
        AppCompatTextView propNameView = propView.findViewById(R.id.tv_property_name);
        propNameView.setText(bean.getPropertyName());
        final ShopTypeView shopTypeView = propView.findViewById(R.id.stv_propertys);
        List<PropertyDetailBean> detailBeen = bean.getDs_Propertys();
        // A group with no options returns null, so showPop leaves the whole group out.
        if (detailBeen == null || detailBeen.size() == 0) {
            return null;
        }
        for (final PropertyDetailBean detailBean : detailBeen) {
            final AppCompatTextView specTextView = new AppCompatTextView(this);
            // Each option becomes a chip 30dp tall and at least 60dp wide, with 4dp margins on
            // every side.
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, (int) ScreenUtils.dp2px(this, 30));
            layoutParams.setMargins((int) ScreenUtils.dp2px(this, 4), (int) ScreenUtils.dp2px(this, 4), (int) ScreenUtils.dp2px(this, 4), (int) ScreenUtils.dp2px(this, 4));
            specTextView.setLayoutParams(layoutParams);
            specTextView.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_shop_type_uncheck));
            specTextView.setGravity(Gravity.CENTER);
            specTextView.setMinWidth((int) ScreenUtils.dp2px(this, 60));
            specTextView.setText(detailBean.getSpecName());
            specTextView.setTextColor(ContextCompat.getColor(this, R.color.mySubTitle));
            specTextView.setTextSize(14);

            specTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is single-choice within a group. A click resets every other chip
                    // in the same ShopTypeView, tells the presenter to deselect it and clears its
                    // tag.
                    for (int i = 0; i < shopTypeView.getChildCount(); i++) {
                        View view = shopTypeView.getChildAt(i);
                        if (view instanceof AppCompatTextView && !view.equals(v)) {
                            presenter.deselectProperty((PropertyDetailBean) view.getTag());
                            view.setBackgroundDrawable(ContextCompat.getDrawable(MyWebViewActivity.this, R.drawable.bg_shop_type_uncheck));
                            view.setTag(null);
                        }
                    }
                    // The tag holds the selected option and is null when the chip is unselected. A
                    // first click selects the chip, and a second click on the same chip deselects
                    // it.
                    if (specTextView.getTag() == null) {
                        specTextView.setBackgroundDrawable(ContextCompat.getDrawable(MyWebViewActivity.this, R.drawable.bg_shop_type_check));
                        specTextView.setTag(detailBean);
                        presenter.selectProperty(detailBean);
                    } else {
                        specTextView.setBackgroundDrawable(ContextCompat.getDrawable(MyWebViewActivity.this, R.drawable.bg_shop_type_uncheck));
                        specTextView.setTag(null);
                        presenter.deselectProperty(detailBean);
                    }
                }
            });
            if (shopTypeView != null) {
                shopTypeView.addView(specTextView);
            }
        }
        return propView;
    }

    @Override
    public void callStore(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("拨打商家电话吗");
        builder.setMessage(phone);
        // The button labelled 取消 only dismisses the dialog; the one labelled 确定 places the call.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                // The call starts only when CALL_PHONE is already granted; otherwise a toast is
                // shown and no permission is requested.
                if (ActivityCompat.checkSelfPermission(MyWebViewActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.ToastShow(getApplicationContext(), "未授予拨打电话的权限");
                } else {
                    startActivity(intent);
                }
            }
        });
        // The dialog can't be cancelled with back or an outside touch, so one of the two buttons
        // must be pressed.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void initShopPopView() {
        // The view is inflated only once, but the lookups and listeners are set again on every
        // call.
        if (popView == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.pop_shop_cart_add, null, false);
        }
        popImage = popView.findViewById(R.id.iv_img);
        popAmountText = popView.findViewById(R.id.tv_amount);
        popPropertyText = popView.findViewById(R.id.tv_property);
        popInventoryText = popView.findViewById(R.id.tv_inventory);
        propertyContainer = popView.findViewById(R.id.ll_propertys);
        okButton = popView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true to addToCart, marking the request as coming from the popup rather
                // than from the shop bar button.
                presenter.addToCart(true);
            }
        });
        closeButton = popView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void setPropertyText(String text) {
        // Does nothing before initShopPopView has run; empty text puts back the select-a-property
        // prompt.
        if (popPropertyText != null) {
            if (BaseUtils.isEmpty(text)) {
                popPropertyText.setText("请选择商品属性");
            } else {
                popPropertyText.setText(text);
            }
        }
    }

    @Override
    public void setPopAmount(double amount) {
        // Does nothing before the popup view exists; the amount is formatted with the shop_amount
        // resource.
        if (popAmountText != null) {
            popAmountText.setText(String.format(getString(R.string.shop_amount), amount));
        }
    }

    ResultCallback<String> goodsDetailCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The reply is a JSON array of ShopGoodsDetailBean; the TypeToken keeps the generic
            // list type for Gson.
            List<ShopGoodsDetailBean> beenList = new Gson().fromJson(result, new TypeToken<List<ShopGoodsDetailBean>>() {
            }.getType());
            presenter.setGoodsDetail(beenList);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            // On failure the presenter gets null as the detail, followed by the error message.
            presenter.setGoodsDetail(null);
            presenter.showMsg(error);
        }
    };

    ResultCallback<String> addCartCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            presenter.showMsg("成功加入购物车");
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            presenter.showMsg(error);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Destroys the dialog that addToShopCart showed.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    @Override
    public void getStoreUp(String userId, String resourcesId, String bussId) {
        // The server reply is shown as-is by storeUpCallback.
        cancelable = x.http().get(ServiceRequest.getInstance().setResourcesCollection(
                userId, resourcesId, bussId
        ), storeUpCallback);
    }

    @Override
    public void hiddenPop() {
        // Dismissing here also triggers the dismiss listener, which clears the selected
        // properties.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    ResultCallback<String> storeUpCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The raw server reply becomes the toast text.
            MyWebViewActivity.this.showMsg(result);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            MyWebViewActivity.this.showMsg(error);
        }
    };
}
