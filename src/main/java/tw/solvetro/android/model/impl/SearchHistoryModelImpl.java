/*
 * Implements SearchHistoryModel by passing both calls to the DbDaoUtils singleton. Ordering and
 * the size limit are therefore decided there, not here.
 */
package tw.solvetro.android.model.impl;

import java.util.List;

import tw.solvetro.android.bean.SearchHistoryBean;
import tw.solvetro.android.model.SearchHistoryModel;
import tw.solvetro.android.utils.DbDaoUtils;

public class SearchHistoryModelImpl implements SearchHistoryModel {

    @Override
    public List<SearchHistoryBean> getSearchHistoryList() {
        return DbDaoUtils.getInstance().getSearchHistory();
    }

    @Override
    public void saveOrUpdate(SearchHistoryBean bean) {
        DbDaoUtils.getInstance().updateSearchHistory(bean);
    }
}
