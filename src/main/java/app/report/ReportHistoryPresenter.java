/*
 * Drives a paged report-history list for the user's selected house and switches between public and
 * indoor histories. init preselects the first house bound to the current community, sets up the
 * list and refresh widgets, then calls beginRefresh. refresh resolves the customer id and asks the
 * view for one page of the chosen type. onHistoryLoaded receives a page and either replaces the
 * list or appends to it. pageIndex and loadingMore hold the paging state together: loadMore
 * advances the page and sets the flag, refresh keeps the page while the flag is set, and
 * onHistoryLoaded clears it after appending.
 */
package app.report;

import fl.cust.android.R;

import app.report.view.ReportHistoryView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * desc: 投报历史
 */

public class ReportHistoryPresenter implements app.report.presenter.ReportHistoryPresenter {

    /**
     * Page number starting at 1. Each refresh that is not part of a load-more resets it to 1.
     */
    private int pageIndex;
    private int pageSize = 10;
    private ReportHistoryView view;
    private UserModel userModel;
    private CommunityModel communityModel;
    /**
     * Chooses which view request refresh makes. It starts as TYPE_INDOOR, and onTabSelected
     * overwrites it with whatever int it receives.
     */
    private int reportType;
    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_INDOOR = 2;
    /**
     * True from loadMore until the next onHistoryLoaded. While it is set, refresh keeps pageIndex
     * and the result is appended instead of replacing the list.
     */
    boolean loadingMore = false;

    public ReportHistoryPresenter(ReportHistoryView view) {
        this.view = view;
        this.userModel = new UserModelImpl();
        this.communityModel = new CommunityModelImpl();
        reportType = TYPE_INDOOR;
        pageIndex = 1;
    }

    @Override
    public void init() {
        UserBean currUserBean = userModel.getUser();
        CommunityBean communityBean = communityModel.getCommunity();
        // A missing user, community, bound-house list or first entry clears the current house and
        // shows the placeholder. refresh later stops at its house check in that case.
        if (currUserBean != null && communityBean != null) {
            List<BindCommunityBean> list = currUserBean.getBindCommunity(communityBean);
            if (list != null && list.size() > 0) {
                BindCommunityBean houseItem = list.get(0);
                if (houseItem != null) {
                    currUserBean.setCurrBindCommunityBean(houseItem);
                    view.setCurrHouseName(houseItem.getCommName() + houseItem.getRoomSign());
                } else {
                    currUserBean.setCurrBindCommunityBean(null);
                    view.setCurrHouseName("请选择");
                }
            } else {
                currUserBean.setCurrBindCommunityBean(null);
                view.setCurrHouseName("请选择");
            }
        } else {
            if (currUserBean != null) {
                currUserBean.setCurrBindCommunityBean(null);
            }
            view.setCurrHouseName("请选择");
        }

        // The list and refresh widgets are set up before beginRefresh whichever house branch ran
        // above.
        view.initListView();
        view.initMaterialRefresh();
        view.beginRefresh();
    }

    @Override
    public void refresh() {
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            view.showMsg("数据异常!");
            return;
        }
        UserBean userBean = userModel.getUser();
        if (userBean == null) {
            view.showMsg("异常操作!");
            return;
        }
        BindCommunityBean currBindCommunityBean = userBean.getCurrBindCommunityBean();
        if (currBindCommunityBean == null) {
            view.showMsg("请先选择房屋!");
            return;
        }
        String custId = currBindCommunityBean.getCustId();
        currBindCommunityBean.getRoomId();
        // An empty or "0" customer id falls back to the hold id from the same binding.
        if(BaseUtils.isEmpty(custId) || custId.equals("0")){
            custId = currBindCommunityBean.getCustHoldId();
        }

        String mobile = userBean.getMobile();
        // A plain refresh restarts at page 1. During load-more the incremented index is kept:
        // starting from 1, two loadMore calls request page 3 if no load-more result arrives in
        // between.
        if(!loadingMore){
            pageIndex = 1;
        }

        // Only the public request includes the user's mobile. Any type other than TYPE_PUBLIC uses
        // the indoor request.
        if (reportType == TYPE_PUBLIC) {
            view.getPublicReportHistoryInfo(communityBean.getId(), custId, mobile, pageIndex, pageSize);
        } else {
            view.getIndoorReportHistoryInfo(communityBean.getId(), custId, pageIndex, pageSize);
        }
    }

    @Override
    public void loadMore() {
        // The page is advanced before the flag is set and refresh runs, so refresh requests the
        // next page instead of resetting to 1.
        pageIndex ++;
        loadingMore = true;
        refresh();
    }

    @Override
    public void onHistoryLoaded(List<ReportHistoryBean> data) {
        // A null page is treated as an empty one, so the list calls below always get a list.
        if(data == null){
            data = new ArrayList<>();
        }
        // An empty load-more page turns load-more off. An empty first page only shows a message,
        // and the empty list still replaces the displayed one below.
        if(data.size() == 0){
            if(loadingMore){
                view.enableLoadMore(false);
                view.showMsg("没有更多数据了!");
            }else{
                view.showMsg("暂无数据!");
            }

        }
        // An append clears the flag. A fresh first page turns load-more back on, undoing any
        // earlier disable.
        if(loadingMore){
            view.addReportHistoryList(data);
            loadingMore = false;
        }else{
            view.setReportHistoryList(data);
            view.enableLoadMore(true);
        }

    }

    @Override
    public void openDetail(ReportHistoryBean bean) {
        if (bean == null) {
            view.showMsg("数据异常!");
            return;
        }
        view.toReportHistoryDetail(bean);
    }

    @Override
    public void chooseHouse() {
        UserBean currUserBean = userModel.getUser();
        CommunityBean community = communityModel.getCommunity();
        if (currUserBean != null) {
            // The house list is shown only when the user exists and has at least one bound house.
            // Otherwise nothing happens.
            List<BindCommunityBean> list = currUserBean.getBindCommunity(community);
            if (list != null && list.size() > 0) {
                view.showHouseList(list);
            }
        }
    }

    @Override
    public void selectHouse(BindCommunityBean house) {
        if (house != null) {
            view.setCurrHouseName(house.getCommName() + house.getRoomSign());
        } else {
            view.setCurrHouseName("请选择");
        }
        UserBean currUserBean = userModel.getUser();
        if (currUserBean != null) {
            // A null house also clears the user's current house, so the refresh that follows stops
            // with the house-selection message.
            currUserBean.setCurrBindCommunityBean(house);
        }
        refresh();
    }

    @Override
    public void onTabSelected(int type) {
        // The type is stored directly as reportType (1 public, 2 indoor). Other values get no
        // styling change and load indoor history.
        reportType = type;
        switch (type) {
            case TYPE_PUBLIC:
                view.setTvPublicBackground(R.drawable.btn_aika_right_select);
                view.setTvPublicTextColor(R.color.white);
                view.setTvIndoorBackground(R.drawable.btn_aika_left_unselect);
                view.setTvIndoorTextColor(R.color.styleBg);
                break;
            case TYPE_INDOOR:
                view.setTvPublicBackground(R.drawable.btn_aika_right_unselect);
                view.setTvPublicTextColor(R.color.styleBg);
                view.setTvIndoorBackground(R.drawable.btn_aika_left_select);
                view.setTvIndoorTextColor(R.color.white);
                break;
            default:
                break;
        }
        // Reloading is started through the view's beginRefresh for every type, including values
        // that changed no styling.
        view.beginRefresh();
    }
}
