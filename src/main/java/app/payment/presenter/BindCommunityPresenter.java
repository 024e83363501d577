package app.payment.presenter;

import tw.solvetro.android.bean.BindCommunityBean;

/**
 * Community and room binding contract; the getters return ids of the chosen house as strings.
 */
public interface BindCommunityPresenter {
    void init();
    void chooseHouse();
    void selectTab(int tab);
    void saveBinding(BindCommunityBean communityBean);
    String getSelectedCustId();
    String getSelectedCommunityId();
}
