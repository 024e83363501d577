package presenterimpl;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;

import lease.view.SendHistoryView;
import presenter.SendHistoryPresenter;

/**
 * Pages through the current user's submitted house listings for a SendHistoryView. page and
 * loadingMore are shared between calls: a refresh resets page to 1 and replaces the list, while
 * loadMore advances page and marks the next result to be appended. onHistoryLoaded uses each
 * result's size to decide whether more pages may exist.
 */
public class SendHistoryPresenterImpl implements SendHistoryPresenter {

    private SendHistoryView view;
    private UserModel userModel;
    private int page;
    private int pageSize=10;
    /**
     * True from loadMore until the matching onHistoryLoaded, which then appends instead of
     * replacing.
     */
    boolean loadingMore=false;

    public SendHistoryPresenterImpl(SendHistoryView view){
        this.view=view;
        userModel=new UserModelImpl();
        page=1;
    }

    @Override
    public void init() {
        view.initListView();
        view.initMaterialRefresh();
        view.beginRefresh();
    }

    @Override
    public void loadHistory() {

        UserBean user=userModel.getUser();

        if(user==null)
        {
            view.showMsg("数据异常!");
            return;
        }

        //刷新
        if(!loadingMore)
        {
            // Only a plain refresh resets to the first page; during loadMore the advanced page is
            // kept.
            page=1;
        }

        view.getSendHistory(user.getId(),page,pageSize);
    }

    @Override
    public void loadMore() {
        // Increments before loading, so from page 1 the next request asks for page 2.
        page++;
        loadingMore=true;
        loadHistory();
    }

    @Override
    public void onHistoryLoaded(List<LeaseHouseInfoBean> houses) {

        if(houses==null)
            houses=new ArrayList<>();

        // An empty result shows a different message for a load-more than for a refresh.
        if(houses.size()==0)
        {
            if(loadingMore)
                view.showMsg("没有更多数据了!");
            else
                view.showMsg("暂无数据!");
        }

        // A page shorter than pageSize is taken as the last one: with pageSize 10, seven results
        // turn load-more off and ten keep it on.
        if(houses.size()<pageSize) {
            view.enableLoadMore(false);
        }else{
            view.enableLoadMore(true);
        }

        if(loadingMore) {
            view.addHistoryList(houses);
            loadingMore=false;
        }else{
            view.setHistoryList(houses);
        }
    }
}
