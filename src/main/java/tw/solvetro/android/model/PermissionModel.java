/*
 * Reads, replaces or clears the stored payment-channel permission record.
 */
package tw.solvetro.android.model;

import tw.solvetro.android.bean.PermissionBean;

/**
 * 支付渠道权限
 */
public interface PermissionModel {

    PermissionBean getPermission();

    /**
     * null only deletes the stored permission
     */
    void updatePermission(PermissionBean bean);
}
