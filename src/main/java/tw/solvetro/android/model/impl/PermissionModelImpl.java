/*
 * Implements PermissionModel on top of the DbDaoUtils singleton. A non-null bean is saved through
 * it, while null deletes every PermissionBean row directly on its database.
 */
package tw.solvetro.android.model.impl;

import org.xutils.ex.DbException;

import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.model.PermissionModel;
import tw.solvetro.android.utils.DbDaoUtils;

public class PermissionModelImpl implements PermissionModel {

    @Override
    public PermissionBean getPermission() {
        return DbDaoUtils.getInstance().getPermission();
    }

    @Override
    public void updatePermission(PermissionBean bean) {
        if (bean != null) {
            DbDaoUtils.getInstance().savePermission(bean);
            return;
        }
        // 没有权限信息: only delete
        try {
            DbDaoUtils.getInstance().getDB().delete(PermissionBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
