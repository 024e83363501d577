/*
 * Declares the presenter contract for choosing a house level by level: city, community, building,
 * unit and room. The setters record a choice, and the show methods hand lists of options to the
 * screen. selectStep opens the picking step for a level by its number. goNext moves on from the
 * finished selection.
 */
package app.presenter.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.BindBuildBean;
import tw.solvetro.android.bean.BindRoomBean;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

public interface BindSelectPresenter {
    /**
     * 初始化
     */
    void initFromIntent(Intent intent);

    /**
     * 显示消息
     */
    void showMessage(String message);

    /**
     * 隐藏进度条
     */
    void hideProgress();

    /**
     * 显示城市列表
     */
    void showCityList(List<CityBean> cityList);

    /**
     * 显示小区列表
     */
    void showCommunityList(List<CommunityBean> communityList);

    /**
     * 显示楼栋列表
     */
    void showBuildList(List<BindBuildBean> builds);

    /**
     * 显示单元列表
     */
    void showUnitList(List<BindRoomBean> rooms);

    /**
     * 显示房屋列表
     */
    void showRoomList(List<BindRoomBean> rooms);

    /**
     * 选择步骤
     */
    void selectStep(int step);

    /**
     * 设置城市
     */
    void setCity(CityBean city);

    /**
     * 设置小区
     */
    void setCommunity(CommunityBean community);

    /**
     * 设置单元
     */
    void setUnit(int unit);

    /**
     * 设置楼栋
     */
    void setBuild(BindBuildBean build);

    /**
     * 设置房屋
     */
    void setRoom(BindRoomBean room);

    /**
     * Moves on from the selection; in BindSelectPresenterImpl this happens only once every level
     * down to the room has been chosen.
     */
    void goNext();
}
