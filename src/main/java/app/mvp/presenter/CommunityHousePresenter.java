/*
 * Drives the house selection header for the current user and community, both read from the user
 * and community models. initViews shows a placeholder when there is no user, community or bound
 * house; otherwise it shows the first bound house after a delay. showHouse sets the displayed
 * name, stores the choice on the user and sends the notify broadcast. selectTab only restyles the
 * two tab buttons.
 */
package app.mvp.presenter;

import app.cust.android.R;

import java.util.List;

import org.xutils.x;

import app.mvp.view.CommunityHouseView;
import app.ui.contract.HouseListView;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;

public class CommunityHousePresenter implements CommunityHouseView {

    private HouseListView view;

    private UserModel userModel;

    private CommunityModel communityModel;

    public CommunityHousePresenter(HouseListView view) {
        this.view = view;
        this.userModel = new UserModelImpl();
        this.communityModel = new CommunityModelImpl();
    }

    // 初始化Views
    @Override
    public void initViews() {

        view.initViewPage();

        UserBean user = userModel.getUser();
        CommunityBean community = communityModel.getCommunity();

        // When the user exists, its current house is still cleared here and at the empty-list
        // check below, matching the placeholder text.
        if (user == null || community == null) {
            if (user != null) {
                user.setCurrBindCommunityBean(null);
            }
            view.setCurrHouseName("请选择");
            return;
        }

        List<BindCommunityBean> communityBeanList = user.getBindCommunity(community);

        if (communityBeanList == null || communityBeanList.size() <= 0) {
            user.setCurrBindCommunityBean(null);
            view.setCurrHouseName("请选择");
            return;
        }

        // Only the first bound house is picked, and it is applied about 500 ms later, so the
        // user's current house stays unchanged until that task runs.
        final BindCommunityBean house = communityBeanList.get(0);

        // 使用x的延时任务
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHouse(house);
            }
        }, 500);
    }

    // 选中Tab
    @Override
    public void selectTab(int index) {
        view.selectView(index);
        // Any index other than 0 highlights the right-hand reply tab.
        if (index == 0) {
            view.setTvAdviceTextColor(R.color.white);
            view.setTvAdviceBackground(R.drawable.btn_aika_left_select);
            view.setTvReplyTextColor(R.color.black);
            view.setTvReplyBackground(R.drawable.btn_aika_right_unselect);
        } else {
            view.setTvAdviceTextColor(R.color.black);
            view.setTvAdviceBackground(R.drawable.btn_aika_left_unselect);
            view.setTvReplyTextColor(R.color.white);
            view.setTvReplyBackground(R.drawable.btn_aika_right_select);
        }
    }


    // 显示用户房屋列表
    @Override
    public void showHouseList() {
        UserBean user = userModel.getUser();
        CommunityBean community = communityModel.getCommunity();

        if (user == null || community == null) {
            return;
        }

        List<BindCommunityBean> communityBeanList = user.getBindCommunity(community);

        // No list is shown when nothing is bound, and callers get no signal of this.
        if (communityBeanList == null || communityBeanList.size() <= 0) {
            return;
        }

        view.showHouseList(communityBeanList);
    }

    // 显示房屋
    @Override
    public void showHouse(BindCommunityBean bean) {
        if (bean != null) {
            // Name and room sign are joined with no separator, so "Garden" and "3-101" show as
            // "Garden3-101". A null bean shows the placeholder and clears the user's current
            // house.
            view.setCurrHouseName(bean.getCommName() + bean.getRoomSign());
        } else {
            view.setCurrHouseName("请选择");
        }

        UserBean user = userModel.getUser();
        if (user != null) {
            user.setCurrBindCommunityBean(bean);
        }
        view.sendNotifyDataBroadcast();
    }
}
