/*
 * Reads the current community and stores one through a single save-or-update call.
 */
package tw.solvetro.android.model;

import tw.solvetro.android.bean.CommunityBean;

/**
 * 当前小区
 */
public interface CommunityModel {

    /**
     * null when no community is stored
     */
    CommunityBean getCommunity();

    void saveOrUpdate(CommunityBean bean);
}
