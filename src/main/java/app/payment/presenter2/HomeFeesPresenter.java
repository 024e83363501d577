/*
 * Drives a four-tab fees screen and keeps track of which bound house is current. init asks the
 * view to build its pages, then reads the stored user and community. If either is missing, or the
 * user has no bound house in that community, the header shows the placeholder prompt and the
 * user's current binding is cleared. Otherwise the first bound house is applied half a second
 * later through saveBinding. chooseHouse hands the bound houses to the view, and the pick comes
 * back through saveBinding, which updates the header, this presenter's field and the user's
 * binding, then broadcasts a refresh.
 */
package app.payment.presenter2;

import fl.cust.android.R;

import java.util.List;

import org.xutils.x;

import app.contract.pay.CommunityHomeView;
import app.payment.presenter.BindCommunityPresenter;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;

public class HomeFeesPresenter implements BindCommunityPresenter {
    /**
     * Tab codes start at 1, and selectTab shows page code minus 1. Any other value does nothing.
     */
    public static final int TAB_CURRENT_FEES = 1;
    public static final int TAB_MONTH_BILL = 2;
    public static final int TAB_PAY_HISTORY = 3;
    public static final int TAB_CURRENT_ADVANCE = 4;

    private CommunityHomeView view;
    private UserModel userModel;
    private CommunityModel communityModel;

    /**
     * Shared by init's delayed task, saveBinding and both getters, and stays null while no house
     * is bound.
     */
    private BindCommunityBean selectedBindCommunity = null;

    public HomeFeesPresenter(CommunityHomeView view) {
        this.view = view;
        userModel = new UserModelImpl();
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        // Runs before any data check, so it happens even when no user or community is stored.
        view.initViewPage();

        UserBean userBean = userModel.getUser();
        CommunityBean communityBean = communityModel.getCommunity();
        // If the user exists but the community does not, the user's binding is still cleared, so
        // PayHistoryPresenter.queryHistory then reports that no house is chosen.
        if (userBean == null || communityBean == null) {
            if (userBean != null) {
                userBean.setCurrBindCommunityBean(null);
            }
            view.setCurrHouseName("请选择");
        } else {
            List<BindCommunityBean> bindCommunityBeans = userBean.getBindCommunity(communityBean);
            // An empty bound list is handled the same as a missing one.
            if (bindCommunityBeans == null || bindCommunityBeans.size() <= 0) {
                userBean.setCurrBindCommunityBean(null);
                view.setCurrHouseName("请选择");
            } else {
                // The first house is chosen by list order alone: with three bound houses, index 0
                // always wins, and the user switches through chooseHouse.
                selectedBindCommunity = bindCommunityBeans.get(0);
                // The runnable reads the field when it runs, not the value set above. If a house
                // is picked through saveBinding within the 500 ms, that newer pick is the one
                // applied again.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveBinding(selectedBindCommunity);
                    }
                }, 500L);
            }
        }
    }

    @Override
    public void selectTab(int tab) {
        // Each case repaints all four buttons. The chosen one gets its select drawable and white
        // text, and the others get unselect drawables and styleBg text. Left, centre and right
        // drawables follow button position, so tab 1 always uses left and tab 4 right.
        switch (tab) {
            case TAB_CURRENT_FEES:
                view.switchView(0);

                view.setTvCurrentFeesBackground(R.drawable.btn_aika_left_select);
                view.setTvCurrentFeesTextColor(R.color.white);

                view.setTvMonthBillBackground(R.drawable.btn_aika_center_unselect);
                view.setTvMonthBillTextColor(R.color.styleBg);

                view.setTvPayMentHistoryBackground(R.drawable.btn_aika_center_unselect);
                view.setTvPayMentHistoryTextColor(R.color.styleBg);

                view.setTvCurrentAdvanceBackground(R.drawable.btn_aika_right_unselect);
                view.setTvCurrentAdvanceTextColor(R.color.styleBg);
                break;
            case TAB_MONTH_BILL:
                view.switchView(1);

                view.setTvCurrentFeesBackground(R.drawable.btn_aika_left_unselect);
                view.setTvCurrentFeesTextColor(R.color.styleBg);

                view.setTvMonthBillBackground(R.drawable.btn_aika_center_select);
                view.setTvMonthBillTextColor(R.color.white);

                view.setTvPayMentHistoryBackground(R.drawable.btn_aika_center_unselect);
                view.setTvPayMentHistoryTextColor(R.color.styleBg);

                view.setTvCurrentAdvanceBackground(R.drawable.btn_aika_right_unselect);
                view.setTvCurrentAdvanceTextColor(R.color.styleBg);
                break;
            case TAB_PAY_HISTORY:
                view.switchView(2);

                view.setTvCurrentFeesBackground(R.drawable.btn_aika_left_unselect);
                view.setTvCurrentFeesTextColor(R.color.styleBg);

                view.setTvMonthBillBackground(R.drawable.btn_aika_center_unselect);
                view.setTvMonthBillTextColor(R.color.styleBg);

                view.setTvPayMentHistoryBackground(R.drawable.btn_aika_center_select);
                view.setTvPayMentHistoryTextColor(R.color.white);

                view.setTvCurrentAdvanceBackground(R.drawable.btn_aika_right_unselect);
                view.setTvCurrentAdvanceTextColor(R.color.styleBg);
                break;
            case TAB_CURRENT_ADVANCE:
                view.switchView(3);

                view.setTvCurrentFeesBackground(R.drawable.btn_aika_left_unselect);
                view.setTvCurrentFeesTextColor(R.color.styleBg);

                view.setTvMonthBillBackground(R.drawable.btn_aika_center_unselect);
                view.setTvMonthBillTextColor(R.color.styleBg);

                view.setTvPayMentHistoryBackground(R.drawable.btn_aika_center_unselect);
                view.setTvPayMentHistoryTextColor(R.color.styleBg);

                view.setTvCurrentAdvanceBackground(R.drawable.btn_aika_right_select);
                view.setTvCurrentAdvanceTextColor(R.color.white);
                break;
        }
    }

    @Override
    public void chooseHouse() {
        // Returns without telling the view anything when the user or community is missing, or when
        // the bound list is empty.
        UserBean userBean = userModel.getUser();
        CommunityBean communityBean = communityModel.getCommunity();
        if (userBean == null || communityBean == null) {
            return;
        }
        List<BindCommunityBean> bindCommunityBeens = userBean.getBindCommunity(communityBean);
        if (bindCommunityBeens != null && bindCommunityBeens.size() > 0) {
            view.showHouseList(bindCommunityBeens);
        }
    }

    @Override
    public void saveBinding(BindCommunityBean selectedBindCommunity) {
        if (selectedBindCommunity != null) {
            // Community name and room sign are joined with no separator, and the customer name
            // follows in spaced brackets. For example, "Park", "12A" and "X" give "Park12A( X )".
            view.setCurrHouseName(selectedBindCommunity.getCommName() +
                    selectedBindCommunity.getRoomSign() +
                    "( " + selectedBindCommunity.getCustName() + " )");
        } else {
            view.setCurrHouseName("请选择");
        }
        // The parameter shadows the field, so the field is set explicitly.
        this.selectedBindCommunity = selectedBindCommunity;
        // A null pick also clears the user's current binding, which the history query reads as no
        // house selected.
        UserBean userBean = userModel.getUser();
        if (userBean != null) {
            userBean.setCurrBindCommunityBean(selectedBindCommunity);
        }

        // Sent on every call, null included, and only after the header, the field and the user's
        // binding are all updated.
        view.sendNotifyDataBroadcast();
    }

    @Override
    public String getSelectedCustId() {
        // Null until init or saveBinding has picked a bound house.
        return selectedBindCommunity == null ? null : selectedBindCommunity.getCustId();
    }

    @Override
    public String getSelectedCommunityId() {
        // Follows the same null rule as getSelectedCustId.
        return selectedBindCommunity == null ? null : selectedBindCommunity.getCommunityId();
    }
}
