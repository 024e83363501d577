/*
 * Reads, saves or deletes the logged-in user record.
 */
package tw.solvetro.android.model;

import tw.solvetro.android.bean.UserBean;

/**
 * 当前用户
 */
public interface UserModel {

    /**
     * null when logged out
     */
    UserBean getUser();

    void saveOrUpdate(UserBean bean);

    void delUser();
}
