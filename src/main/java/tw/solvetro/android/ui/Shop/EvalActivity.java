/*
 * Shows one rating row for each item of a shop order and posts the user's evaluation. onCreate
 * builds the title bar and gives the launching Intent to EvaluatePresenter, which answers through
 * initItemView; each item becomes an inflated row appended to itemContainer. The send button hands
 * the whole container to the presenter, and the presenter passes the assembled text to sendEval.
 * evalCallback then reports success to the presenter or shows the error, and its doFinish closes
 * the loading dialog that sendEval opened.
 */
package tw.solvetro.android.ui.Shop;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.squareup.picasso.Picasso;

import app.cust.android.R;

import app.api.ServiceRequest;
import app.contract.shop.EvaluateView;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.presenter.shop.EvaluatePresenter;
import app.view.shop.OrderEvalView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopOrderItemBean;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

/**
 * 商城订单评价
 */
@ContentView(R.layout.layout_shop_eval)
public class EvalActivity extends BaseActivity implements OrderEvalView {
    private TitleBarView titleBar;
    /**
     * Typed by the EvaluateView contract, while this activity is the OrderEvalView that the
     * presenter drives.
     */
    private EvaluateView presenter;

    @ViewInject(R.id.ll_eval) private LinearLayoutCompat itemContainer;
    @ViewInject(R.id.btn_send_eval) private AppCompatButton sendButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.shop_eval));

        // This must exist before any click arrives, because the send button routes through it and
        // loadOrder is called on it straight away.
        presenter = new EvaluatePresenter(this);

        // 加载订单
        presenter.loadOrder(getIntent());
    }

    @Event(value = {
            R.id.iv_back,
            R.id.btn_send_eval
    })
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send_eval:
                // The container is passed instead of values so the presenter can read every row's
                // rating bar and text field. Each field's tag carries its item's code, which is
                // set in createItemView.
                presenter.submitEvaluation(itemContainer);
                break;
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void initItemView(List<ShopOrderItemBean> items) {
        // Rows are appended, not replaced, so a second call would show every item twice. An empty
        // list adds nothing.
        for (ShopOrderItemBean item : items) {
            itemContainer.addView(createItemView(item));
        }
    }

    @Override
    public void sendEval(String eval) {
        // 发送评价
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // The returned handle goes into the inherited cancelable field.
        cancelable = x.http().post(ServiceRequest.getInstance().insertCommodityEvaluation(eval), evalCallback);
    }

    // 评价订单回调
    ResultCallback<String> evalCallback = new ResultCallback<String>() {
        // On success the presenter decides what follows. On failure only the error text is shown,
        // and the screen stays open for another try.
        @Override
        protected void doSuccess(String json) {
            super.doSuccess(json);
            presenter.onEvaluateSuccess();
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            showMsg(error);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Closes the dialog that sendEval opened before the request.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    /**
     * 加载Item
     */
    private View createItemView(ShopOrderItemBean item) {
        // The view is inflated without a parent, so the layout parameters on the item layout's
        // root are not applied; initItemView attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_shop_eval, null);
        AppCompatImageView imgIv = view.findViewById(R.id.iv_img);
        AppCompatRatingBar ratingBar = view.findViewById(R.id.ratingbar);
        // In a RatingBar's progress LayerDrawable, index 2 is the filled-star layer, so tinting it
        // with SRC_ATOP recolours only the selected stars. The cast fails if the bar's drawable is
        // not a LayerDrawable.
        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        Drawable drawable = layerDrawable.getDrawable(2);
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.shopYellow), PorterDuff.Mode.SRC_ATOP);
        AppCompatEditText contentEt = view.findViewById(R.id.et_content);
        // The item's code rides on the field's tag, so the text typed in each field can be matched
        // to its item when the container is read.
        contentEt.setTag(item.getRpdCode());

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.loading)
                .setFailureDrawable(null)
                .build();
        // An empty image field still yields a one-element array, so imgs[0] exists, but Picasso
        // does not take that empty path. For "a.jpg,b.jpg" only "a.jpg" is loaded.
        String[] imgs = BaseUtils.isEmpty(item.getImg()) ? new String[]{""} : item.getImg().split(",");
        if (!BaseUtils.isEmpty(imgs[0])) {
            // The first image is scaled to 400 by 300 pixels. With no URL, the view keeps the look
            // its layout gives it.
            Picasso.with(this).load(imgs[0]).resize(400, 300).into(imgIv);
        }
        return view;
    }
}
