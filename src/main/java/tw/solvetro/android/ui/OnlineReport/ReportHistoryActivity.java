/*
 * Shows a paged list of the user's report records for one house, split into a public-area tab and
 * an indoor tab, with the presenter making every decision. The activity forwards clicks,
 * pull-to-refresh and load-more gestures to the presenter. The presenter then asks for a page
 * through getPublicReportHistoryInfo or getIndoorReportHistoryInfo. Both requests share
 * historyCallback, which parses the JSON array and hands it back through onHistoryLoaded. The
 * presenter answers by replacing or appending rows, restyling the tabs, toggling load-more and
 * updating the house name. Because the callback is shared, either kind of response ends both
 * refresh spinners in the same way.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fl.cust.android.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import adapter.ReportHistoryAdapter;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.report.ReportHistoryPresenter;
import app.report.view.ReportHistoryView;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;

/**
 * 报事记录：户内 / 公区两类，按房屋查询，每页10条
 */
@ContentView(R.layout.layout_report_history)
public class ReportHistoryActivity extends BaseActivity implements ReportHistoryView {

    @ViewInject(R.id.tv_house)
    private AppCompatTextView houseText;
    @ViewInject(R.id.tv_public)
    private AppCompatTextView publicTab;
    @ViewInject(R.id.tv_indoor)
    private AppCompatTextView indoorTab;
    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.lv_history)
    private ListView historyList;

    /**
     * Created only in initListView, so it stays null until that view callback has run;
     * setReportHistoryList, addReportHistoryList and the item click handler all depend on that
     * order.
     */
    private ReportHistoryAdapter adapter;
    private TitleBarView titleBar;
    /**
     * Every click, refresh gesture and network result is forwarded here; the activity keeps no
     * tab, house or page number of its own.
     */
    private app.report.presenter.ReportHistoryPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.report_history));

        presenter = new ReportHistoryPresenter(this);
        // Anything the presenter does at this point that touches the list or the refresh layout
        // needs initListView and initMaterialRefresh to have run first, because the adapter and
        // the refresh listener are only set there.
        presenter.init();
    }

    /**
     * xUtils binds clicks on these three ids to this method. The house row asks the presenter for
     * a house picker, and each tab passes its type constant.
     */
    @Event({R.id.rl_house, R.id.tv_public, R.id.tv_indoor})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.rl_house:
                presenter.chooseHouse();
                break;
            case R.id.tv_public:
                presenter.onTabSelected(ReportHistoryPresenter.TYPE_PUBLIC);
                break;
            case R.id.tv_indoor:
                presenter.onTabSelected(ReportHistoryPresenter.TYPE_INDOOR);
                break;
        }
    }

    @Override
    public void initListView() {
        adapter = new ReportHistoryAdapter(this);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to this ListView, so the click position indexes the
                // adapter directly.
                presenter.openDetail(adapter.getReport(position));
            }
        });
    }

    @Override
    public void initMaterialRefresh() {
        refreshLayout.setSunStyle(true);
        // Pull-down maps to presenter.refresh and pull-up to presenter.loadMore. The presenter
        // decides which page to request in each case.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                presenter.refresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                presenter.loadMore();
            }
        });
    }

    @Override
    public void toReportHistoryDetail(ReportHistoryBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, ReportDetailActivity.class);
        // ReportDetailActivity has to read the record back under this same key.
        intent.putExtra("ReportHistoryBean", bean);
        startActivity(intent);
    }

    @Override
    public void setReportHistoryList(List<ReportHistoryBean> historyList) {
        // Replaces all rows, for a refresh or a newly selected tab or house. Older pages are added
        // through addReportHistoryList instead.
        adapter.setReports(historyList);
    }

    @Override
    public void getPublicReportHistoryInfo(String commId, String custId, String mobile, int page, int size) {
        // 请求参数第三个整数作为页码发出，所以页码在前
        cancelable = x.http().get(ServiceRequest.getInstance().getIncidentInfoListRegion(commId, custId, mobile, page, size), historyCallback);
    }

    @Override
    public void getIndoorReportHistoryInfo(String commId, String custId, int page, int size) {
        // The indoor request carries no mobile number, unlike the public one. Its response still
        // goes through the same historyCallback.
        cancelable = x.http().get(ServiceRequest.getInstance().getIncidentInfoList(commId, custId, page, size), historyCallback);
    }

    /**
     * Shared by both tab requests, so a response is handled the same way whichever tab asked for
     * it.
     */
    ResultCallback<String> historyCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Gson parses the body as a JSON array of records. A JSON null body gives a null list,
            // which is passed on to the presenter as it is.
            List<ReportHistoryBean> reports = new Gson().fromJson(result, new TypeToken<List<ReportHistoryBean>>() {
            }.getType());
            presenter.onHistoryLoaded(reports);
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            // On failure only a message is shown, and the rows already in the list stay as they
            // were.
            showMsg(errorMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Both finish calls are made whichever gesture started the request, so neither the
            // refresh spinner nor the load-more spinner is left running.
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    };

    @Override
    public void setTvPublicBackground(int drawableId) {
        // Tab background setters take drawable resource ids and text colour setters take colour
        // resource ids, each resolved through ContextCompat.
        publicTab.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void setTvPublicTextColor(int colorId) {
        publicTab.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setTvIndoorBackground(int drawableId) {
        indoorTab.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void setTvIndoorTextColor(int colorId) {
        indoorTab.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void beginRefresh() {
        // Starts the refresh from code rather than from a user pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void addReportHistoryList(List<ReportHistoryBean> olderList) {
        // Appends an older page after the existing rows, leaving the rows already shown in place.
        adapter.appendReports(olderList);
    }

    @Override
    public void enableLoadMore(boolean loadmore) {
        refreshLayout.setLoadMore(loadmore);
    }

    @Override
    public void setCurrHouseName(String housename) {
        houseText.setText(housename);
    }

    @Override
    public void showHouseList(List<BindCommunityBean> historyHouseList) {
        // Items are labelled by their "RoomSign" field. The chosen item is cast to
        // BindCommunityBean, so the list must hold only that type.
        new BaseItemDialog(this, new BaseItemDialog.OnChoiceLintener() {
            @Override
            public void onChoice(Object item) {
                presenter.selectHouse((BindCommunityBean) item);
            }
        }).setSingleChoiceItems(historyHouseList, "RoomSign").show();
    }
}
