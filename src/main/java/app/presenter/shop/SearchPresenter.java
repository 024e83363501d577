/*
 * Shows the stored search history, and records each non-empty key with a timestamp before handing
 * it to the view to search.
 */
package app.presenter.shop;

import java.util.ArrayList;
import java.util.List;

import app.contract.shop.SearchView;
import tw.solvetro.android.bean.SearchHistoryBean;
import tw.solvetro.android.model.SearchHistoryModel;
import tw.solvetro.android.model.impl.SearchHistoryModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

public class SearchPresenter implements SearchView {
    private app.view.shop.SearchHistoryView view;
    private SearchHistoryModel historyModel;
    public SearchPresenter(app.view.shop.SearchHistoryView view) {
        this.view = view;
        historyModel = new SearchHistoryModelImpl();
    }

    @Override
    public void initViews() {
        view.initEtSearchKey();
        view.initLvHistory();
    }

    @Override
    public void showHistory() {
        List<SearchHistoryBean> historyBeanList = historyModel.getSearchHistoryList();
        // A null history is shown as an empty list.
        if (historyBeanList == null) {
            historyBeanList = new ArrayList<>();
        }
        view.setSearchHistoryList(historyBeanList);
    }

    @Override
    public void search(String key) {
        // An empty key only shows a prompt; nothing is saved or searched.
        if (BaseUtils.isEmpty(key)) {
            view.showMsg("请输入搜索内容");
        }else {
            SearchHistoryBean history = new SearchHistoryBean();
            history.setKey(key);
            // The time is stored as text in yyyy/MM/dd HH:mm:ss form, and the entry is saved
            // before view.search runs.
            history.setTime(DateUtils.getTime("yyyy/MM/dd HH:mm:ss"));
            historyModel.saveOrUpdate(history);

            view.search(key);

        }
    }
}
