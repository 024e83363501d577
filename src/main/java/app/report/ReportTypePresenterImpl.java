/*
 * Backs the report type picker. init sets up the type list and, when a current community exists,
 * asks the view to load that community's types, which come back through onTypesLoaded. A picked
 * type is passed on to the submit screen.
 */
package app.report;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import app.report.presenter.ReportTypePresenter;
import app.report.view.ReportTypeView;

public class ReportTypePresenterImpl implements ReportTypePresenter {
    private ReportTypeView view;
    private CommunityModel communityModel;

    public ReportTypePresenterImpl(ReportTypeView view) {
        this.view = view;
        this.communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        view.initRecyclerTypeView();
        CommunityBean community = communityModel.getCommunity();
        // Without a community, the list is set up but stays empty, because no load is requested.
        if (community != null) {
            view.initRecyclerTypeData(community.getId());
        }
    }

    @Override
    public void selectType(KeyValueBean keyValueBean) {
        // A null pick is ignored and the screen stays where it is.
        if (keyValueBean != null) {
            view.toSubmitReport(keyValueBean);
        }
    }

    @Override
    public void onTypesLoaded(List<KeyValueBean> typeList) {
        if (typeList == null) {
            typeList = new ArrayList<>();
        }
        view.setTypeList(typeList);
    }
}
