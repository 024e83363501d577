/*
 * Walks the user through choosing a house in five levels (city, community, building, unit, room),
 * then passes the chosen community and room ids to the view through toNext. The view reports each
 * choice back through the setters, which store it in a field and update the matching label.
 * selectStep asks the view to load the options for a level, but only after canProceed confirms
 * that every earlier level is chosen. It then calls the view's unChoiced methods for the deeper
 * levels. showUnitList keeps the full room list so that the room step can later hand it over
 * together with the unit number.
 */
package app.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.bind.RoomSelectView;
import app.presenter.contract.BindSelectPresenter;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.BindBuildBean;
import tw.solvetro.android.bean.BindRoomBean;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class BindSelectPresenterImpl implements BindSelectPresenter {

    private RoomSelectView view;
    private CommunityModel communityModel;
    private CityBean city;
    private CommunityBean community;
    private BindBuildBean build;
    /**
     * Full room list from the last showUnitList call; the room step passes it to the view together
     * with unitNum.
     */
    private List<BindRoomBean> rooms;
    private BindRoomBean room;
    /**
     * 0 means no unit is chosen; setUnit maps any value at or below 0 to 0.
     */
    private int unitNum;

    public BindSelectPresenterImpl(RoomSelectView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void initFromIntent(Intent intent) {
        // A missing extra counts as false, so the notice appears only when the caller asks for a
        // bound house and AppPrefs reports none.
        boolean bindRequired = intent.getBooleanExtra("Bind", false);
        if (!AppPrefs.getInstance().isBind() && bindRequired) {
            view.showMsg("在当前小区下绑定房屋后才能使用该功能");
        }
        //如果缓存中有小区直接设置
        CommunityBean community = communityModel.getCommunity();
        // A cached community pre-fills the first two levels, with the city rebuilt from the
        // community's city name. setCity must run first: it calls unChoicedCommunity, which would
        // otherwise come after the community label has just been set.
        if (community != null) {
            CityBean city = new CityBean();
            city.City = community.getCity();
            setCity(city);
            setCommunity(community);
        }
    }

    @Override
    public void showCityList(List<CityBean> cityList) {
        view.showCityList(cityList);
    }

    @Override
    public void showCommunityList(List<CommunityBean> communityList) {
        view.showCommunityList(communityList);
    }

    @Override
    public void showBuildList(List<BindBuildBean> builds) {
        view.showBuildList(builds);
    }

    @Override
    public void showUnitList(List<BindRoomBean> rooms) {
        this.rooms = rooms;
        // A set drops repeats and keeps no order; for example, rooms in units 1, 1 and 2 give the
        // units {1, 2}.
        Set<Integer> units = new HashSet<>();
        for(BindRoomBean r : this.rooms){
            units.add(r.getUnitSNum());
        }
        view.showUnitList(units);
    }

    @Override
    public void showRoomList(List<BindRoomBean> rooms) {
        view.showRoomList(rooms);
    }

    @Override
    public void hideProgress() {
        view.hideProgress();
    }

    @Override
    public void setCity(CityBean city) {
        if (city != null) {
            this.city = city;
            view.setTvCityText(this.city.City);
        } else {
            this.city = null;
            view.setTvCityText("请选择");
        }
        // Runs both when a city is chosen and when it is cleared.
        view.unChoicedCommunity();
    }

    @Override
    public void setCommunity(CommunityBean community) {
        if (community != null) {
            this.community = community;
            view.setTvCommunityText(this.community.getCommName());
        } else {
            this.community = null;
            view.setTvCommunityText("请选择");
        }
    }

    @Override
    public void setUnit(int unit) {
        // For example, setUnit(3) stores 3 and shows "3单元", while 0 or a negative number resets to
        // no unit.
        if (unit > 0) {
            this.unitNum = unit;
            view.setTvUnitText(this.unitNum + "单元");
        } else {
            this.unitNum = 0;
            view.setTvUnitText("请选择");
        }
    }

    @Override
    public void setBuild(BindBuildBean build) {
        if (build != null) {
            this.build = build;
            view.setTvBuildText(build.getBuildName());

        } else {
            this.build = null;
            view.setTvBuildText("请选择");
        }
    }

    @Override
    public void setRoom(BindRoomBean room) {
        if (room != null) {
            this.room = room;
            view.setTvRoomText(this.room.getRoomSign());
        } else {
            this.room = null;
            view.setTvRoomText("请选择");
        }
    }

    //下一步
    @Override
    public void goNext() {
        // submitStep lies past roomStep, so canProceed checks all five levels, including a room
        // with a non-empty id; only after that are community and room known to be non-null here.
        if (canProceed(SelectStep.submitStep)) {
            Bundle data = new Bundle();
            data.putString("CommID", community.getId());
            data.putString("RoomID", room.getRoomID());
            view.toNext(data);
        }
    }

    @Override
    public void selectStep(int step) {
        // Each case opens the picker for its level, passing the choices above it as input, then
        // calls unChoiced for each deeper level. If an earlier level is missing, only canProceed's
        // message appears.
        switch (step) {
            case SelectStep.cityStep:
                if (canProceed(SelectStep.cityStep)) {
                    view.getCity();
                    view.unChoicedCommunity();
                    view.unChoicedBuild();
                    view.unChoicedUnit();
                    view.unChoicedRoom();
                }
                break;
            case SelectStep.communityStep:
                if (canProceed(SelectStep.communityStep)) {
                    view.getCommunity(city);
                    view.unChoicedBuild();
                    view.unChoicedUnit();
                    view.unChoicedRoom();
                }
                break;
            case SelectStep.buildStep:
                if (canProceed(SelectStep.buildStep)) {
                    view.getBuild(community);
                    view.unChoicedUnit();
                    view.unChoicedRoom();
                }
                break;
            case SelectStep.unitStep:
                if (canProceed(SelectStep.unitStep)) {
                    view.getUnit(community, build);
                    view.unChoicedRoom();
                }
                break;
            case SelectStep.roomStep:
                if (canProceed(SelectStep.roomStep)) {
                    // The room step does not fetch again: it passes the room list saved by
                    // showUnitList along with the chosen unit number.
                    view.getRoom(rooms, unitNum);
                }
                break;
            // Unknown step numbers are ignored.
            default:
                break;
        }
    }

    // 只检查当前步骤之前的各项是否已选择
    private boolean canProceed(int step) {
        // Checks the levels top down and stops at the first level equal to step or at the first
        // missing choice, showing one message for that gap. For example, buildStep with city and
        // community set returns true without looking at build; with the community missing, it
        // shows "请先选择小区！" and returns false. cityStep always returns true.
        boolean flag = true;
        if (SelectStep.cityStep != step) {
            if (city != null && !BaseUtils.isEmpty(city.City)) {
                if (SelectStep.communityStep != step) {
                    if (community != null && !BaseUtils.isEmpty(community.getId())) {
                        if (SelectStep.buildStep != step) {
                            if (build != null && !BaseUtils.isEmpty(build.getBuildSNum())) {
                                if (SelectStep.unitStep != step) {
                                    // The unit is checked by its number, not by presence, so it
                                    // must be positive.
                                    if (unitNum <= 0) {
                                        view.showMsg("请先选择单元！");
                                        flag = false;
                                    } else if (SelectStep.roomStep != step && (room == null || BaseUtils.isEmpty(room.getRoomID()))) {
                                        view.showMsg("请先选择房屋！");
                                        flag = false;
                                    }
                                }
                            } else {
                                view.showMsg("请先选择楼栋！");
                                flag = false;
                            }
                        }
                    } else {
                        view.showMsg("请先选择小区！");
                        flag = false;
                    }
                }
            } else {
                view.showMsg("请先选择城市！");
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 定义变量储存选择步骤
     */
    public static final class SelectStep {
        /**
         * 选择城市
         */
        public static final int cityStep = 1;
        /**
         * 选择小区
         */
        public static final int communityStep = 2;
        /**
         * 选择楼栋
         */
        public static final int buildStep = 3;
        /**
         * 选择单元
         */
        public static final int unitStep = 4;
        /**
         * 选择房屋
         */
        public static final int roomStep = 5;
        /**
         * 提交到下一步
         */
        public static final int submitStep = 6;

    }

    /**
     * Lets callers outside the selection flow reuse the view's message display.
     */
    @Override
    public void showMessage(String message) {
        view.showMsg(message);
    }
}
