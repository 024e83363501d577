/*
 * Implements CommunityModel by passing each call straight to the DbDaoUtils singleton, which owns
 * the database access; nothing is cached here.
 */
package tw.solvetro.android.model.impl;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.utils.DbDaoUtils;

public class CommunityModelImpl implements CommunityModel {

    @Override
    public CommunityBean getCommunity() {
        return DbDaoUtils.getInstance().getCommunity();
    }

    @Override
    public void saveOrUpdate(CommunityBean bean) {
        DbDaoUtils.getInstance().updateCommunity(bean);
    }
}
