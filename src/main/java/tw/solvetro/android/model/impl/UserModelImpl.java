/*
 * Implements UserModel by passing reading, saving and deleting of the current user to the
 * DbDaoUtils singleton. No state is kept here.
 */
package tw.solvetro.android.model.impl;

import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.utils.DbDaoUtils;

public class UserModelImpl implements UserModel {

    @Override
    public UserBean getUser() {
        return DbDaoUtils.getInstance().getUser();
    }

    @Override
    public void saveOrUpdate(UserBean bean) {
        DbDaoUtils.getInstance().updateUserInfo(bean);
    }

    @Override
    public void delUser() {
        DbDaoUtils.getInstance().delUser();
    }
}
