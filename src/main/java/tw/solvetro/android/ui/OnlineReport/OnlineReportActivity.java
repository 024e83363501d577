/*
 * Entry screen for online reports. It shows the property phone number and forwards taps on the
 * public, indoor and history rows to a ReportMenuPresenterImpl. The presenter answers through the
 * ReportEntryView methods below. Both kinds of report go first to ReportTypeActivity, told apart
 * only by the EXTRA_PUBLIC flag, while the history screen is opened directly.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import fl.cust.android.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.report.ReportMenuPresenterImpl;
import app.report.presenter.ReportEntryPresenter;
import app.report.view.ReportEntryView;
import tw.solvetro.android.view.BaseActivity;

/**
 * 在线报事入口：物业电话，公区报事、户内报事、报事记录
 */
@ContentView(R.layout.layout_online_report)
public class OnlineReportActivity extends BaseActivity implements ReportEntryView {

    @ViewInject(R.id.tv_tel)
    private AppCompatTextView telText;

    private TitleBarView titleBar;
    private ReportEntryPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.report_title));

        // Created after the title bar, so view calls made during initialize find it set up.
        presenter = new ReportMenuPresenterImpl(this);
        presenter.initialize();
    }

    /**
     * Clicks only pick a presenter action. The navigation itself comes back through
     * toPublicReport, toIndoorReport or toReportHistory.
     */
    @Event({R.id.ll_public, R.id.ll_indoor, R.id.ll_history})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.ll_public:
                presenter.openPublicReport();
                break;
            case R.id.ll_indoor:
                presenter.openIndoorReport();
                break;
            case R.id.ll_history:
                presenter.openReportHistory();
                break;
        }
    }

    @Override
    public void toIndoorReport() {
        toReportType(false);
    }

    @Override
    public void toPublicReport() {
        toReportType(true);
    }

    /**
     * 先选报事类别，类别页再打开对应的提交页
     */
    private void toReportType(boolean isPublic) {
        Intent intent = new Intent();
        intent.setClass(this, ReportTypeActivity.class);
        // true means a public report and false an indoor one.
        intent.putExtra(ReportTypeActivity.EXTRA_PUBLIC, isPublic);
        startActivity(intent);
    }

    /**
     * Unlike the form screens, this entry screen is not finished, so it stays under the history
     * screen.
     */
    @Override
    public void toReportHistory() {
        Intent intent = new Intent();
        intent.setClass(this, ReportHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void setCommunityTel(String communityTel) {
        // A null number leaves only the label text, so "null" is never shown.
        telText.setText(getString(R.string.report_tel) + (communityTel == null ? "" : communityTel));
    }
}
