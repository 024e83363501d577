/*
 * Declares a search screen that shows the history list, reports messages and runs a search for a
 * key.
 */
package app.view.shop;

import java.util.List;

import tw.solvetro.android.bean.SearchHistoryBean;

/**
 * View side of the goods search (SearchActivity, driven by SearchPresenter).
 */
public interface SearchHistoryView {

    void initEtSearchKey();

    void initLvHistory();

    void showMsg(String msg);

    void setSearchHistoryList(List<SearchHistoryBean> list);

    void search(String key);
}
