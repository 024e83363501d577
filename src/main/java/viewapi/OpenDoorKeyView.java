package viewapi;

import java.util.List;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

/**
 * Main screen actions: the bottom tabs and the door keys. selectTab takes the id of the tapped tab.
 */
public interface OpenDoorKeyView {

    void refreshKeys();

    void initViews();

    void selectTab(int viewId);

    void showKeys(List<ZdylOpenDoorKeyBean> keys);

}
