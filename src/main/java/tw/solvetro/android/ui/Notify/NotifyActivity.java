/*
 * Shows community notices in four categories, chosen by tabs, as a paged list with pull-to-refresh
 * and load-more, and opens a tapped notice in a web view. initViews sets up the title bar and
 * starts NotifyPresenterImpl, which works with this activity through the NotifyView methods. A tab
 * click passes a type constant to switchType, and refresh gestures call loadNotifyList or
 * loadMore. getNotifyInfo requests a page of notices, and notifyCallback passes the parsed list,
 * or null on failure, to showNotifyList. The per-tab setters and setTitleText let the presenter
 * restyle the tabs and retitle the screen, and row taps pass through openNotifyDetail.
 */
package tw.solvetro.android.ui.Notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.widget.AdapterView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.NotifyInfoAdapter;

import app.cust.android.R;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import community.notify.contract.NotifyPresenter;
import community.notify.presenter.NotifyPresenterImpl;
import community.notify.view.NotifyView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.layout_notify)
public class NotifyActivity extends BaseActivity implements NotifyView {


    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_community_notify)
    private AppCompatTextView notifyTab;
    @ViewInject(R.id.tv_community_culture)
    private AppCompatTextView cultureTab;
    @ViewInject(R.id.tv_community_active)
    private AppCompatTextView activeTab;
    @ViewInject(R.id.tv_community_service)
    private AppCompatTextView serviceTab;
    @ViewInject(R.id.lv_notify)
    private ListViewCompat notifyListView;

    private TitleBarView titleBar;
    private NotifyPresenter notifyPresenter;
    private NotifyInfoAdapter notifyAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.notify_community_notify));

        // titleBar must already be assigned here, because setTitleText dereferences it and the
        // presenter receives this view from this line on.
        notifyPresenter = new NotifyPresenterImpl(this);
        notifyPresenter.init();
    }

    /**
     * xUtils routes all five ids to this private method. Each tab passes its own
     * NotifyPresenterImpl type constant, and the back icon closes the screen.
     */
    @Event(value = {R.id.iv_back, R.id.tv_community_notify, R.id.tv_community_culture, R.id.tv_community_active, R.id.tv_community_service})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_community_notify:
                notifyPresenter.switchType(NotifyPresenterImpl.TYPE_NOTIFY);
                break;
            case R.id.tv_community_culture:
                notifyPresenter.switchType(NotifyPresenterImpl.TYPE_CULTURE);
                break;
            case R.id.tv_community_active:
                notifyPresenter.switchType(NotifyPresenterImpl.TYPE_ACTIVE);
                break;
            case R.id.tv_community_service:
                notifyPresenter.switchType(NotifyPresenterImpl.TYPE_SERVICE);
                break;
        }
    }

    @Override
    public void initListView() {
        // notifyAdapter is assigned only here, so addNotifyList, setNotifyList and the item click
        // listener need initListView to have run first.
        notifyAdapter = new NotifyInfoAdapter(this);
        notifyListView.setAdapter(notifyAdapter);
        // Taps are looked up through the adapter's getNotify with the raw list position.
        notifyListView.setOnItemClickListener(itemClickListener);
    }

    //刷新事件
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // A pull-down asks the presenter to reload the list, and a pull-up calls loadMore
            // below.
            notifyPresenter.loadNotifyList();
        }

        @Override
        public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            notifyPresenter.loadMore();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };

    @Override
    public void initMaterialRefresh() {
        refreshLayout.setSunStyle(true);
        // refreshListener is assigned in its field initializer, which runs before onCreate, so it
        // is set by the time this method attaches it.
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void setTvNotifyBackground(int drawableId) {
        // drawableId is a drawable resource id resolved through ContextCompat. The four background
        // setters differ only in which tab they change.
        notifyTab.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void setTvNotifyTextColor(int colorId) {
        // colorId is a color resource id, not an ARGB value, and ContextCompat.getColor resolves
        // it through this activity.
        notifyTab.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setTvCultureBackground(int drawableId) {
        cultureTab.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void setTvCultureTextColor(int colorId) {
        cultureTab.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setTvActiveBackground(int drawableId) {
        activeTab.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void setTvActiveTextColor(int colorId) {
        activeTab.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setTvServiceBackground(int drawableId) {
        serviceTab.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void setTvServiceTextColor(int colorId) {
        serviceTab.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setTitleText(int stringId) {
        // The title is replaced with the given string resource, and its visibility flag stays true
        // as in initViews.
        titleBar.setTitle(true, getString(stringId));
    }

    @Override
    public void beginRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    ResultCallback<String> notifyCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The TypeToken subclass keeps the List<NotifyInfoBean> element type for Gson.
            // Malformed JSON throws before showNotifyList is reached.
            notifyPresenter.showNotifyList(new Gson().fromJson(result, new TypeToken<List<NotifyInfoBean>>() {
            }.getType()));
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            // null stands in for the list on failure so the presenter is still told the request
            // ended, and the error text follows as a toast.
            notifyPresenter.showNotifyList(null);
            showMsg(errorMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Stopping both indicators means the callback does not need to track which gesture
            // started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    };

    @Override
    public void getNotifyInfo(String communityId, int pageIndex, int pageSize, int messageType) {
        // messageType selects the category, and communityId, pageIndex and pageSize come from the
        // presenter. The request handle is kept in the inherited cancelable field.
        cancelable = x.http().get(ServiceRequest.getInstance().getCommunityNotificationList(communityId, pageIndex, pageSize, messageType), notifyCallback);
    }

    @Override
    public void addNotifyList(List<NotifyInfoBean> notifyList) {
        notifyAdapter.addNotifies(notifyList);
    }

    @Override
    public void setNotifyList(List<NotifyInfoBean> notifyList) {
        notifyAdapter.setNotifies(notifyList);
    }

    @Override
    public void enableLoadMore(boolean isEnable) {
        refreshLayout.setLoadMore(isEnable);
    }

    @Override
    public void toNotifyWebDetail(String url) {
        Intent intent = new Intent();
        // With FLAG_ACTIVITY_SINGLE_TOP, Android reuses MyWebViewActivity through onNewIntent if
        // it is already at the top of the task, so repeated taps do not stack a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(NotifyActivity.this, MyWebViewActivity.class);
        // The page address is passed to the web view under the key "Url".
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The presenter receives the bean at the tapped position rather than a URL, and
            // toNotifyWebDetail above is the view method it can use to show a web page.
            notifyPresenter.openNotifyDetail(notifyAdapter.getNotify(position));
        }
    };
}
