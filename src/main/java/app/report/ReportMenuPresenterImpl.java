/*
 * Drives the report entry menu. It builds its own CommunityModelImpl. initialize reads the current
 * community from that model and shows the community's phone number on the view. The open methods
 * keep no state between calls.
 */
package app.report;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import app.report.presenter.ReportEntryPresenter;
import app.report.view.ReportEntryView;

/**
 * Entry menu for reports. openPublicReport, openIndoorReport and openReportHistory only navigate,
 * to the public, indoor and history screens.
 */
public class ReportMenuPresenterImpl implements ReportEntryPresenter {
    private ReportEntryView view;
    private CommunityModel communityModel;

    public ReportMenuPresenterImpl(ReportEntryView view) {
        this.view = view;
        this.communityModel = new CommunityModelImpl();
    }

    @Override
    public void initialize() {
        // With no current community, setCommunityTel is never called and the view keeps whatever
        // it already shows.
        CommunityBean community = communityModel.getCommunity();
        if (community != null) {
            view.setCommunityTel(community.getTel());
        }
    }

    @Override
    public void openPublicReport() {
        view.toPublicReport();
    }

    @Override
    public void openIndoorReport() {
        view.toIndoorReport();
    }

    @Override
    public void openReportHistory() {
        view.toReportHistory();
    }
}
