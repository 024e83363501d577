/*
 * Presents the houses the current user has bound. Loading goes through the view: refresh and a
 * successful unbind call the view's autoRefresh, loadCommunities asks the view to fetch the list
 * by the user's mobile number, and the result arrives in onCommunitiesLoaded. A non-empty result
 * is shown and, while logged in, saved into the cached user and used to set the bind flag in
 * AppPrefs. A null or empty result sends the user to bind a house.
 */
package app.presenter.impl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.bind.CommunityBindView;
import app.presenter.contract.BoundCommunityPresenter;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;

/**
 * 已绑定的房屋
 */
public class BoundCommunityPresenterImpl implements BoundCommunityPresenter {

    private CommunityBindView view;
    private UserModel userModel;
    private CommunityModel communityModel;

    public BoundCommunityPresenterImpl(CommunityBindView view) {
        this.view = view;
        userModel = new UserModelImpl();
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void initView() {
        view.initListView();
        view.initMaterialRefresh();
    }

    @Override
    public void refresh() {
        view.autoRefresh();
    }

    @Override
    public void loadCommunities() {
        UserBean user = userModel.getUser();
        if (user != null) {
            view.getBindCommunity(user.getMobile());
        } else {
            // With no cached user there is nothing to fetch, so only the refresh animation is
            // stopped.
            view.finishRefresh();
        }
    }

    //绑定新房屋
    @Override
    public void onBindClick() {
        view.toBind();
    }

    @Override
    public void onUnbindSuccess() {
        //解绑成功
        view.showMsg("解绑成功");
        view.autoRefresh();
    }

    @Override
    public void onCommunitiesLoaded(List<BindCommunityBean> list) {
        if (list != null && list.size() != 0) {
            view.setBindCommunityList(list);
            //在登陆状态 更新缓存
            if (AppPrefs.getInstance().isLogin()) {
                UserBean user = userModel.getUser();
                if (user != null) {
                    user.setBindCommunitys(list);
                    userModel.saveOrUpdate(user);

                    CommunityBean current = communityModel.getCommunity();
                    if (current != null) {
                        // The current community is compared by id against the set of bound
                        // community ids.
                        Set<String> boundIds = new HashSet<>();
                        for (BindCommunityBean bound : list) {
                            boundIds.add(bound.getCommunityId());
                        }
                        //判断当前所在小区是否被绑
                        if (!boundIds.add(current.getId())) {
                            AppPrefs.getInstance().setBind(true);
                        } else {
                            AppPrefs.getInstance().setBind(false);
                        }

                    }

                }
            }
        } else {
            // On a null or empty list the cache and the bind flag stay unchanged.
            view.toBind();
        }
    }

    @Override
    public void stopRefresh() {
        view.finishRefresh();
    }
}
