/*
 * Passive view for HouseDetailPresenterImpl. onCreate sets up the title bar, then asks the
 * presenter to prepare the banner and to load the house from the launching intent. The setTv
 * setters and setBannerData are the calls through which text and photos reach the screen; each
 * only puts the given value into its view. A banner tap goes back to the presenter as a page
 * index, and toPhotoView opens a single photo in full. Toasts are the only way messages are shown.
 */
package tw.solvetro.android.ui.Lease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import fl.cust.android.R;

import app.http.IndexCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import lease.view.HouseDetailView;
import presenter.HouseDetailPresenter;
import presenterimpl.HouseDetailPresenterImpl;

import java.util.Arrays;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.ui.Helper.PictureViewActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.CBViewHolderCreator;
import tw.solvetro.android.view.ConvenientBanner;
import tw.solvetro.android.view.NetworkImageHolderView;

/**
 * 房屋详情：数据全部来自列表传入的 LeaseHouseInfoBean，不再请求服务器
 */
@ContentView(R.layout.layout_lease_house_detail)
public class LeaseHouseDetailActivity extends BaseActivity implements HouseDetailView {

    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner bannerView;
    @ViewInject(R.id.tv_house_title)
    private AppCompatTextView tvHouseTitle;
    @ViewInject(R.id.tv_amount)
    private AppCompatTextView tvAmount;
    @ViewInject(R.id.tv_amount_type)
    private AppCompatTextView tvAmountType;
    @ViewInject(R.id.tv_house_type)
    private AppCompatTextView tvHouseType;
    @ViewInject(R.id.tv_house_size)
    private AppCompatTextView tvHouseSize;
    @ViewInject(R.id.tv_comm_name)
    private AppCompatTextView tvCommName;
    @ViewInject(R.id.tv_instance)
    private AppCompatTextView tvInstance;
    @ViewInject(R.id.tv_describe)
    private AppCompatTextView tvDescribe;
    @ViewInject(R.id.tv_mobile)
    private AppCompatTextView tvMobile;
    @ViewInject(R.id.tv_time)
    private AppCompatTextView tvTime;

    private TitleBarView titleBar;
    private HouseDetailPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.lease_house_detail));
        // The right-hand title button has no job on this screen, so it is hidden.
        titleBar.setRetryVisible(false);

        presenter = new HouseDetailPresenterImpl(this);
        // The banner is prepared before loadHouse reads the intent.
        presenter.initBanner();
        presenter.loadHouse(getIntent());
    }

    @Event(value = {R.id.iv_back})
    private void click(View view) {
        // Only the back arrow is bound through @Event, so the switch has a single case.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initConvenientBanner() {
        // Only the tapped page's index is passed on; the presenter works out which photo that is.
        bannerView.setOnItemClickListener(new IndexCallback() {
            @Override
            public void onIndex(int index) {
                presenter.onPhotoClick(index);
            }
        });
    }

    /**
     * Arrays.asList wraps photoList without copying and gives one banner page per entry. setPages
     * returns the banner, so the plain and current-page indicator images are set in the same
     * chain.
     */
    @Override
    public void setBannerData(String[] photoList) {
        // 空地址由 NetworkImageHolderView 跳过
        bannerView.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                // Each call returns a new holder, so pages never share one holder object.
                return new NetworkImageHolderView();
            }
        }, Arrays.asList(photoList)).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
    }

    @Override
    public void toPhotoView(String url) {
        Intent intent = new Intent(this, PictureViewActivity.class);
        // The photo address is passed under the extra key "Url".
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    @Override
    public void setTvInstance(String instance) {
        tvInstance.setText(instance);
    }

    @Override
    public void setTvHouseSize(String houseSize) {
        tvHouseSize.setText(houseSize);
    }

    @Override
    public void setTvHouseType(String houseType) {
        tvHouseType.setText(houseType);
    }

    @Override
    public void setTvCommName(String commName) {
        tvCommName.setText(commName);
    }

    @Override
    public void setTvHouseTitleText(String houseTitleText) {
        tvHouseTitle.setText(houseTitleText);
    }

    @Override
    public void setTvAmount(String amount) {
        tvAmount.setText(amount);
    }

    @Override
    public void setTvAmountType(String amountType) {
        tvAmountType.setText(amountType);
    }

    @Override
    public void setTvDescribe(String describe) {
        tvDescribe.setText(describe);
    }

    @Override
    public void setTvMobile(String mobile) {
        tvMobile.setText(mobile);
    }

    @Override
    public void setTvTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showMsg(String msg) {
        // Messages are shown as short toasts through ToastUtils.
        ToastUtils.ToastShow(this, msg);
    }
}
