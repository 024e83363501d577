/*
 * Lists report categories for a community and opens the matching submit screen once one is tapped.
 * EXTRA_PUBLIC, read once in onCreate, picks both the title and the submit activity.
 * presenter.init is followed by initRecyclerTypeView and initRecyclerTypeData. The loaded
 * categories go to presenter.onTypesLoaded and come back through setTypeList. A tap flows through
 * presenter.selectType to toSubmitReport.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fl.cust.android.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import adapter.TypeAdapter;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.report.ReportTypePresenterImpl;
import app.report.presenter.ReportTypePresenter;
import app.report.view.ReportTypeView;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.view.BaseActivity;

/**
 * 报事类别：选中后打开户内或公区的提交页（由入口传入的 EXTRA_PUBLIC 决定）
 */
@ContentView(R.layout.layout_report_type)
public class ReportTypeActivity extends BaseActivity implements ReportTypeView {

    /**
     * Boolean extra key. When it is absent the screen is treated as indoor.
     */
    public static final String EXTRA_PUBLIC = "IsPublic";

    @ViewInject(R.id.rv_type)
    private RecyclerView typeList;

    private TypeAdapter adapter;
    private TitleBarView titleBar;
    private ReportTypePresenter presenter;
    /**
     * Set once in onCreate. It decides both the title and which submit activity toSubmitReport
     * opens.
     */
    private boolean isPublic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a caller that omits the extra gets the indoor title and
        // IndoorReportActivity.
        isPublic = getIntent().getBooleanExtra(EXTRA_PUBLIC, false);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(isPublic ? R.string.report_public : R.string.report_indoor));

        presenter = new ReportTypePresenterImpl(this);
        presenter.init();
    }

    @Override
    public void initRecyclerTypeView() {
        // Taps on a category go straight to the presenter, which calls toSubmitReport for the
        // chosen item.
        adapter = new TypeAdapter(this, new TypeAdapter.OnTypeClickListener() {
            @Override
            public void onClick(KeyValueBean type) {
                presenter.selectType(type);
            }
        });
        typeList.setLayoutManager(new LinearLayoutManager(this));
        typeList.setAdapter(adapter);
    }

    @Override
    public void initRecyclerTypeData(String commId) {
        // The request handle is kept in cancelable. No doFinish is overridden, so no loading state
        // is reset when the request ends.
        cancelable = x.http().get(ServiceRequest.getInstance().getIncidentBigType(commId), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                // The body is parsed as a JSON array of key/value categories before it is handed
                // to the presenter.
                List<KeyValueBean> types = new Gson().fromJson(result, new TypeToken<List<KeyValueBean>>() {
                }.getType());
                presenter.onTypesLoaded(types);
            }

            @Override
            protected void doFailure(String errorMsg) {
                super.doFailure(errorMsg);
                showMsg(errorMsg);
            }
        });
    }

    @Override
    public void setTypeList(List<KeyValueBean> data) {
        adapter.setTypes(data);
    }

    @Override
    public void toSubmitReport(KeyValueBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, isPublic ? PublicReportActivity.class : IndoorReportActivity.class);
        // The submit screens receive the category as two plain string extras, "Key" and "Value",
        // rather than as the bean.
        intent.putExtra("Key", bean.getKey());
        intent.putExtra("Value", bean.getValue());
        startActivity(intent);
        // Finishing removes the category list, so going back from the submit screen skips past
        // this page.
        finish();
    }
}
