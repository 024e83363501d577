/*
 * Reads the newest search history entries, and saves or updates a single entry.
 */
package tw.solvetro.android.model;

import java.util.List;

import tw.solvetro.android.bean.SearchHistoryBean;

/**
 * 搜索记录
 */
public interface SearchHistoryModel {

    /**
     * newest 20, null on a database error
     */
    List<SearchHistoryBean> getSearchHistoryList();

    void saveOrUpdate(SearchHistoryBean bean);
}
