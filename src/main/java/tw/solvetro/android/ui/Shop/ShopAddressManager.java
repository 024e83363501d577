/*
 * Lists the user's saved shipping addresses and lets the user add, edit, delete or set a default
 * address, or pick one to return to the calling screen. Row actions from AddressAdapter and the
 * title bar's "＋" button go to a ShopAddressListPresenter. The presenter calls back into the view
 * methods, which send xUtils HTTP requests. getCallback parses the returned JSON list and gives it
 * to the presenter. The delete and set-default callbacks reload the list on success. Each of the
 * three callbacks removes the progress dialog in doFinish. onResume reloads the list, which covers
 * the first display and the return from the add/edit screen.
 */
package tw.solvetro.android.ui.Shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.AddressAdapter;

import app.cust.android.R;

import app.mvp.view.TitleBarView;

import app.mvp.presenter.TitleBarPresenter;

import app.view.shop.ShopAddressListView;

import app.contract.shop.AddressManagerView;

import app.presenter.shop.ShopAddressListPresenter;

import app.http.ResultCallback;

import app.api.ServiceRequest;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.layout_shop_address_manager)
public class ShopAddressManager extends BaseActivity implements
    AddressAdapter.OnAddressActionListener, ShopAddressListView {
  /*
  Field
   */
  private TitleBarView titleBar;
  //Presenter
  private AddressManagerView presenter;

  /*
  View
   */
  @ViewInject(R.id.lv_addres)
  private ListViewCompat lvAddress;
  @ViewInject(R.id.rl_no_content)
  private RelativeLayout rlNoContent;

  /*
  Field
   */
  private AddressAdapter adapter;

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
    titleBar.setTitle(true, getString(R.string.shop_address_manager));
    // The title bar's retry slot shows "＋". Its click, R.id.tv_retry, is routed to
    // presenter.addAddress.
    titleBar.setRetryColor(true, "＋", R.color.white);
    presenter = new ShopAddressListPresenter(this);
    // setShopAddress uses the adapter built in initLvAddressManager. That must have run before the
    // first list arrives, and onResume requests that list right after onCreate.
    presenter.initViews();
  }

  @Event(value = {R.id.iv_back, R.id.tv_retry})
  private void click(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_retry:
        presenter.addAddress();
        break;
    }
  }

  /**
   * 初始化收货地址列表
   */
  @Override
  public void initLvAddressManager() {
    adapter = new AddressAdapter(this);
    adapter.setOnAddressActionListener(this);
    lvAddress.setAdapter(adapter);
  }

  /**
   * Address Adapter 接口
   */
  @Override
  public void onEditClick(View view, ShopAddressBean address) {
    presenter.editAddress(address);
  }

  @Override
  public void onDelClick(View view, ShopAddressBean address) {
    presenter.deleteAddress(address);
  }

  @Override
  public void onItemClick(View view, ShopAddressBean address) {
    presenter.selectAddress(address);
  }

  @Override
  public void onSetDefaultClick(View view, ShopAddressBean address) {
    presenter.setDefaultAddress(address);
  }

  /**
   * View API
   */
  @Override
  public void toAddAddress(ShopAddressBean address) {
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setClass(this, ShopAddressAddActivity.class);
    // A null address opens an empty form for a new entry. A non-null one goes under
    // "ShopAddressBean", which ShopAddressAddActivity passes to its presenter with the whole
    // Intent so the form opens for editing.
    if (address != null) {
      intent.putExtra("ShopAddressBean", address);
    }
    startActivity(intent);
  }

  @Override
  public void getShopAddress(String userId) {
    ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    cancelable = x.http().get(
        ServiceRequest.getInstance().getUserAddress(userId),
        getCallback);
  }

  @Override
  public void setShopAddress(List<ShopAddressBean> addressList) {
    // The empty-state overlay shows for either null or an empty list. The list, null included, is
    // still handed to the adapter so old rows are replaced.
    if (addressList == null || addressList.size() == 0) {
      rlNoContent.setVisibility(View.VISIBLE);
    } else {
      rlNoContent.setVisibility(View.GONE);
    }
    adapter.setAddresses(addressList);
  }

  @Override
  public void confirmDelShopAddress(final ShopAddressBean item) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提示");
    builder.setMessage("确认删除?");
    // Confirming sits on the negative button, labelled "确定", and calls
    // presenter.confirmDeleteAddress. The positive button, labelled "取消", only closes the dialog.
    builder.setNegativeButton("确定",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            presenter.confirmDeleteAddress(item);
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
  public void delShopAddress(String addressId) {
    ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    cancelable = x.http().post(
        ServiceRequest.getInstance().delUserAddress(addressId),
        delCallback);
  }

  @Override
  public void setDefaultShopAddress(String addressId) {
    ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    cancelable = x.http().post(
        ServiceRequest.getInstance().updateUserAddressIsDefault(addressId),
        defaultCallback);
  }

  @Override
  public void setReturnResult(ShopAddressBean item) {
    Intent intent = new Intent();
    // The result uses the same "ShopAddressBean" key as the edit Intent and comes back as
    // RESULT_OK. Finishing returns control to whichever screen opened this one.
    intent.putExtra("ShopAddressBean", item);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs after onCreate and after every return to this screen, so a save on the add/edit screen
    // shows up without extra wiring.
    presenter.loadAddresses();
  }
  /*
  Callback
   */
  ResultCallback<String> getCallback = new ResultCallback<String>() {
    @Override
    protected void doSuccess(String result) {
      super.doSuccess(result);
      // The TypeToken keeps the generic element type for Gson. A JSON null body gives a null list,
      // which setShopAddress treats as empty if the presenter passes it through.
      List<ShopAddressBean> addressList = new Gson().fromJson(result, new TypeToken<List<ShopAddressBean>>() {
      }.getType());
      presenter.showAddresses(addressList);
    }

    @Override
    protected void doFailure(String msg) {
      super.doFailure(msg);
      // Passing null asks the presenter to show an empty list, then the error text is shown as a
      // toast.
      presenter.showAddresses(null);
      ToastUtils.ToastShow(ShopAddressManager.this, msg);
    }

    @Override
    protected void doFinish() {
      super.doFinish();
      ProgressDialogUtils.getInstance(null).destory();
    }
  };
  /*
   *删除地址
   *Callback
   */
  ResultCallback<String> delCallback = new ResultCallback<String>() {
    @Override
    protected void doSuccess(String result) {
      super.doSuccess(result);
      // After a delete the whole list is fetched again rather than the row being removed locally.
      presenter.loadAddresses();
    }

    @Override
    protected void doFailure(String msg) {
      super.doFailure(msg);
      ToastUtils.ToastShow(ShopAddressManager.this, msg);
    }

    @Override
    protected void doFinish() {
      super.doFinish();
      ProgressDialogUtils.getInstance(null).destory();
    }
  };
  /*
  设置默认地址
   */
  ResultCallback<String> defaultCallback = new ResultCallback<String>() {
    @Override
    protected void doSuccess(String result) {
      super.doSuccess(result);
      // Reloads so the changed default flag comes from the server's copy of the list.
      presenter.loadAddresses();
    }

    @Override
    protected void doFailure(String msg) {
      super.doFailure(msg);
      ToastUtils.ToastShow(ShopAddressManager.this, msg);
    }

    @Override
    protected void doFinish() {
      super.doFinish();
      ProgressDialogUtils.getInstance(null).destory();
    }
  };
}
