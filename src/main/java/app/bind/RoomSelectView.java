/*
 * Declares the calls of a five-level picker where each fetch takes the choice above it:
 * getCommunity a city, getBuild a community, getUnit a community and building, and getRoom a room
 * list with a unit number. Each level has a show method for its options and a text setter for the
 * chosen label. The four levels below city each have an unChoiced method. Units come as a Set of
 * integers, so each unit number appears once. toNext takes a Bundle.
 */
package app.bind;

import android.os.Bundle;

import java.util.List;
import java.util.Set;

import tw.solvetro.android.bean.BindBuildBean;
import tw.solvetro.android.bean.BindRoomBean;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

/**
 * 选择房屋: city, community, building, unit, room.
 */
public interface RoomSelectView {

    void showMsg(String msg);

    void hideProgress();

    void getCity();

    void getCommunity(CityBean city);

    void getBuild(CommunityBean community);

    void getUnit(CommunityBean community, BindBuildBean build);

    void getRoom(List<BindRoomBean> rooms, int unitSNum);

    void showCityList(List<CityBean> list);

    void showCommunityList(List<CommunityBean> list);

    void showBuildList(List<BindBuildBean> list);

    void showUnitList(Set<Integer> units);

    void showRoomList(List<BindRoomBean> list);

    void setTvCityText(String text);

    void setTvCommunityText(String text);

    void setTvBuildText(String text);

    void setTvUnitText(String text);

    void setTvRoomText(String text);

    void unChoicedCommunity();

    void unChoicedBuild();

    void unChoicedUnit();

    void unChoicedRoom();

    void toNext(Bundle bundle);
}
