/*
 * Shows the user's shopping cart in an animated expandable list whose groups stay open. The user
 * can change quantities, delete one item, empty the cart or go to checkout on MakeOrderActivity.
 * Adapter events and title bar clicks go to a ShopCartPresenter, which calls back into the view
 * methods. Those methods send xUtils requests whose callbacks report back to the presenter, mostly
 * through refreshCart or showCartItems. Loads, deletes and clears show a progress dialog that
 * their callbacks remove in doFinish. A quantity change posts without a dialog. onResume refreshes
 * the cart, so it is loaded on first display and again on every return.
 */
package tw.solvetro.android.ui.Shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.ShopCartAdapter;

import app.cust.android.R;

import app.mvp.view.TitleBarView;

import app.mvp.presenter.TitleBarPresenter;

import app.view.shop.ShopCartView;

import app.presenter.shop.ShopCartPresenter;

import app.http.ResultCallback;

import app.api.ServiceRequest;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopCartInfoBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.AnimatedExpandableListView;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.layout_shop_cart)
public class ShopCartActivity extends BaseActivity implements
    ShopCartAdapter.ShopCartListener, ShopCartView {
  /*
  View
   */
  @ViewInject(R.id.eplv_shop_cart)
  private AnimatedExpandableListView eplvShopCart;
  @ViewInject(R.id.rl_no_content)
  private RelativeLayout rlNoContent;
  /*
  Field
   */
  private ShopCartAdapter adapter;
  private TitleBarView titleBar;
  //Presenter
  private app.contract.shop.ShopCartView presenter;
  /*
  生命周期
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  /**
   * 初始化控制对象
   */
  private void initView() {
    titleBar = new TitleBarPresenter(this);
    titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
    titleBar.setBackVisible(true);
    titleBar.setTitle(true, getString(R.string.shop_cart));
    // The title bar's retry slot holds the clear-cart label. Its click, R.id.tv_retry, goes to
    // presenter.cleanCart.
    titleBar.setRetryColor(true, getString(R.string.shop_cart_clean), R.color.white);
    presenter = new ShopCartPresenter(this);
    // initListView hands the adapter field to the list, so initAdapter has to run before it. In
    // the other order the list would receive null.
    presenter.initViews();
  }

  /**
   * 初始化Adapter
   */
  @Override
  public void initAdapter() {
    adapter = new ShopCartAdapter(this, this);
  }

  /**
   * 初始化ExpandableList
   */
  @Override
  public void initListView() {
    // Removes the default expand/collapse arrow, because groupClickListener never lets a group
    // close.
    eplvShopCart.setGroupIndicator(null);
    eplvShopCart.setAdapter(adapter);
    eplvShopCart.setOnGroupClickListener(groupClickListener);
    eplvShopCart.setOnChildClickListener(childClickListener);
  }

  @Event(value = {R.id.iv_back, R.id.tv_retry})
  private void click(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_retry:
        presenter.cleanCart();
        break;
    }
  }

  /**
   * ExpandableList Group监听，使其不能闭合
   */
  ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
      // Returning true consumes every group click, so the default toggle never runs. A collapsed
      // group opens with animation, and an open group stays open.
      if (!eplvShopCart.isGroupExpanded(groupPosition)) {
        // 使用动画打开一个组
        eplvShopCart.expandGroupWithAnimation(groupPosition);
      }
      return true;
    }
  };
  /**
   * ExpandableList Child 监听
   */
  ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
      // The adapter method takes the child position first and the group position second, the
      // reverse of the listener's own parameter order.
      adapter.toggleChildSelected(childPosition, groupPosition);
      return true;
    }
  };

  /*
  Callback
   */
  ResultCallback<String> getCallback = new ResultCallback<String>() {
    @Override
    protected void doSuccess(String result) {
      super.doSuccess(result);
      // The TypeToken keeps the element type. The parsed list goes through the presenter, not
      // straight to setShopCartData.
      List<ShopCartInfoBean> cartList = new Gson().fromJson(result, new TypeToken<List<ShopCartInfoBean>>() {
      }.getType());
      presenter.showCartItems(cartList);
    }

    @Override
    protected void doFailure(String msg) {
      super.doFailure(msg);
      // Null clears the adapter and shows the empty overlay if the presenter forwards it, then the
      // error is reported through the presenter.
      presenter.showCartItems(null);
      presenter.showMsg(msg);
    }

    @Override
    protected void doFinish() {
      super.doFinish();
      ProgressDialogUtils.getInstance(null).destory();
    }
  };
  /*
   * 更改购买数量
   * Callback
   */
  ResultCallback<String> changeCountCallback = new ResultCallback<String>() {
    @Override
    protected void doSuccess(String result) {
      // Only the base success handling runs. No dialog is shown for a quantity change, and the
      // cart is not reloaded afterwards.
      super.doSuccess(result);
    }
  };

  /*
   * 清空购物车
   * Callback
   */
  ResultCallback<String> cleanCallback = new ResultCallback<String>() {
    @Override
    protected void doSuccess(String result) {
      super.doSuccess(result);
      // After the cart is emptied, the list is fetched again instead of being cleared locally.
      presenter.refreshCart();
    }

    @Override
    protected void doFailure(String msg) {
      super.doFailure(msg);
      presenter.showMsg(msg);
    }

    @Override
    protected void doFinish() {
      super.doFinish();
      ProgressDialogUtils.getInstance(null).destory();
    }
  };
  /*
   * 删除一件商品
   * Callback
   */
  ResultCallback<String> delCallback = new ResultCallback<String>() {
    @Override
    protected void doSuccess(String result) {
      super.doSuccess(result);
      // A single-item delete also refetches the whole cart from the server.
      presenter.refreshCart();
    }

    @Override
    protected void doFailure(String msg) {
      super.doFailure(msg);
      presenter.showMsg(msg);
    }

    @Override
    protected void doFinish() {
      super.doFinish();
      ProgressDialogUtils.getInstance(null).destory();
    }
  };

  /**
   * View API
   */
  @Override
  public void getShopCartData(String userId) {
    ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    cancelable = x.http().get(
        ServiceRequest.getInstance().getShoppingCar(userId),
        getCallback);
  }

  @Override
  public void showMsg(String msg) {
    ToastUtils.ToastShow(this, msg);
  }

  @Override
  public void setShopCartData(List<ShopCartInfoBean> cartList) {
    if (cartList == null || cartList.size() == 0) {
      rlNoContent.setVisibility(View.VISIBLE);
    } else {
      rlNoContent.setVisibility(View.GONE);
    }
    adapter.setItems(cartList);
    // Groups are opened after the items are set. For example, three groups give expandGroup(0),
    // (1) and (2). An empty list gives no groups and no calls.
    int groupCount = adapter.getGroupCount();
    for (int i = 0; i < groupCount; i++) {
      eplvShopCart.expandGroup(i);
    }
  }

  @Override
  public void changeShopCartBuyCount(String userId, String cartId, int number) {
    // Unlike the other requests, no progress dialog is shown first, and changeCountCallback has no
    // doFinish to remove one.
    cancelable = x.http().post(
        ServiceRequest.getInstance().updateShoppingCarDetailedNum(userId, cartId, number),
        changeCountCallback);
  }

  /**
   * 提示确定清空购物车
   */
  @Override
  public void confirmCleanShopCart() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提示");
    builder.setMessage("清空购物车?");
    // Confirmation sits on the negative button, labelled "确定", and calls
    // presenter.confirmCleanCart. The positive button, labelled "取消", only dismisses.
    builder.setNegativeButton("确定",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            presenter.confirmCleanCart();
            dialog.dismiss();
          }
        });
    builder.setPositiveButton("取消",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    builder.show();
  }

  @Override
  public void cleanShopCart(String userId) {
    ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    cancelable = x.http().post(
        ServiceRequest.getInstance().delShoppingCarAll(userId),
        cleanCallback);
  }

  @Override
  public void toPay(String goods, double fee, String subject, String bussId) {
    // MakeOrderActivity reads the "Goods", "Amount" (a double), "Subject" and "BussId" extras. The
    // cart is not finished, so Back returns here and onResume refreshes it.
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("Goods", goods);
    intent.putExtra("Amount", fee);
    intent.putExtra("Subject", subject);
    intent.putExtra("BussId", bussId);
    intent.setClass(this, MakeOrderActivity.class);
    startActivity(intent);
  }

  @Override
  public void confirmDelSingleShopCart(final ShopCartInfoBean item) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提示");
    builder.setMessage("确认删除?");
    builder.setNegativeButton("确定",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Confirming a single-item delete calls presenter.confirmRemoveCartItem with the item.
            presenter.confirmRemoveCartItem(item);
            dialog.dismiss();
          }
        });
    builder.setPositiveButton("取消",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    builder.show();
  }

  @Override
  public void delSingleShopCart(String userId, String cartId) {
    ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    cancelable = x.http().post(
        ServiceRequest.getInstance().delShoppingCarDetailed(userId, cartId),
        delCallback);
  }

  /**
   * Cart Adapter接口
   */
  @Override
  public void onBuyCountChanged(ShopCartInfoBean item) {
    // Adapter events carry only the changed item or the selected items. The presenter decides
    // which requests to send, such as changeShopCartBuyCount or confirmDelSingleShopCart.
    presenter.updateQuantity(item);
  }

  @Override
  public void onPayOnClick(View view, List<ShopCartInfoBean> items) {
    presenter.checkout(items);
  }

  @Override
  public void onShopDelted(View view, ShopCartInfoBean item) {
    presenter.removeCartItem(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading here covers the first load after onCreate and any change made while the order
    // screen was open.
    presenter.refreshCart();
  }
}
