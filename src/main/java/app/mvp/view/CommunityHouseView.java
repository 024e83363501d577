/*
 * Presenter contract for house selection: setup, tab switching, list display and house choice.
 */
package app.mvp.view;

import tw.solvetro.android.bean.BindCommunityBean;

public interface CommunityHouseView {

    void initViews();

    void selectTab(int index);

    void showHouseList();

    void showHouse(BindCommunityBean bean);
}
