/*
 * Lets the user enter a search keyword or pick one from stored search history, then opens the
 * store listing screen with that keyword. onCreate sets the window flags, injects the layout and
 * views through xUtils, and then builds a SearchPresenter that uses this activity as its view. The
 * presenter calls back into initEtSearchKey, initLvHistory, setSearchHistoryList, showMsg and
 * search. The search button, the keyboard search action and a tap on a history row all pass a
 * keyword to presenter.search. The activity's own search(key) starts ShopStoreActivity and closes
 * this screen.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import adapter.SearchHistoryAdapter;

import app.cust.android.R;

import app.view.shop.SearchHistoryView;

import app.presenter.shop.SearchPresenter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.SearchHistoryBean;
import tw.solvetro.android.utils.DbDaoUtils;
import tw.solvetro.android.utils.ToastUtils;

@ContentView(R.layout.layout_shop_search)
public class SearchActivity extends AppCompatActivity implements SearchHistoryView {
  /*
    View
     */
  @ViewInject(R.id.et_search_key)
  private AppCompatEditText etSearchKey;
  @ViewInject(R.id.lv_key)
  private ListViewCompat lvHistory;
  /*
  Field
   */
  private app.contract.shop.SearchView presenter;
  /**
   * Created in initLvHistory. setSearchHistoryList dereferences it, so a history list delivered
   * before initLvHistory has run would fail with a null pointer.
   */
  private SearchHistoryAdapter historyAdapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置键盘为ADJUST_PAN状态
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    //适配4.4全屏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices skip it.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    // Injection must come before initPresenter, because the presenter's callbacks such as
    // initEtSearchKey and initLvHistory use the injected etSearchKey and lvHistory.
    x.view().inject(this);
    initPresenter();
  }

  /**
   * 初始化控制对象
   */
  private void initPresenter() {
    presenter = new SearchPresenter(this);
    presenter.initViews();
    presenter.showHistory();
  }

  @Event(value = {R.id.iv_back, R.id.tv_search, R.id.tv_clean})
  private void click(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_search:
        presenter.search(etSearchKey.getText().toString());
        break;
      case R.id.tv_clean:
        // Wipes the stored history through the DbDaoUtils singleton, then asks the presenter to
        // show history again so the list matches the emptied store.
        DbDaoUtils.getInstance().cleanSearchHistory();
        presenter.showHistory();
        break;
    }
  }

  /**
   * 初始化搜索框监听
   */
  @Override
  public void initEtSearchKey() {
    etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action starts a search. Returning false for any other action
        // lets the framework apply its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          presenter.search(etSearchKey.getText().toString());
          handled = true;
        }
        return handled;
      }
    });
  }

  /**
   * 初始化历史记录ListView
   */
  @Override
  public void initLvHistory() {
    historyAdapter = new SearchHistoryAdapter(this);
    lvHistory.setAdapter(historyAdapter);
    lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null entry skips the search. Otherwise the bean's toString() is the keyword sent to
        // the presenter.
        SearchHistoryBean item = historyAdapter.getHistory(position);
        if (item != null) {
          presenter.search(item.toString());
        }
      }
    });
  }

  /*
  View API
   */
  @Override
  public void showMsg(String msg) {
    ToastUtils.ToastShow(this, msg);
  }

  @Override
  public void setSearchHistoryList(List<SearchHistoryBean> historyList) {
    historyAdapter.setHistories(historyList);
  }

  @Override
  public void search(String key) {
    Intent intent = new Intent();
    // SINGLE_TOP reuses ShopStoreActivity if it is already on top of the task. finish() then takes
    // the search screen off the back stack, so Back does not return here.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setClass(this, ShopStoreActivity.class);
    intent.putExtra("Key", key);
    startActivity(intent);
    finish();
  }

}
