package viewapi;

import java.util.List;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

/**
 * Screen listing door keys. showKeyStatus takes a count of keys.
 */
public interface OpenDoorKeyView {

    void refreshKeys();

    void initKeyList();

    void showKeyStatus(int total);

    void showKeys(List<ZdylOpenDoorKeyBean> obj);

}
