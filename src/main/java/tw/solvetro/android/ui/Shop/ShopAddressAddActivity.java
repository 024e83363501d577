/*
 * Form for creating or editing a shipping address. onCreate sets up the white title bar and a
 * ShopAddressEditPresenter, which gets the launching Intent and can prefill the fields through
 * setEtName, setEtPhone and setEtAddress. Save sends the trimmed field values to the presenter,
 * which calls back either saveShopAddress or updateShopAddress. Both post through xUtils with the
 * shared saveCallback: success goes to presenter.onSaveSuccess, failure shows a toast, and
 * doFinish removes the progress dialog.
 */
package tw.solvetro.android.ui.Shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import app.cust.android.R;

import app.mvp.view.TitleBarView;

import app.mvp.presenter.TitleBarPresenter;

import app.view.shop.ShopAddressEditView;

import app.presenter.shop.ShopAddressEditPresenter;

import app.contract.shop.ShopPayView;

import app.http.ResultCallback;

import app.api.ServiceRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.layout_shop_address_add)
public class ShopAddressAddActivity extends BaseActivity implements ShopAddressEditView {

  /*
  Field
 */
  private TitleBarView titleBar;
  //Presenter
  private ShopPayView presenter;
  /*
  View
   */
  @ViewInject(R.id.et_name)
  private AppCompatEditText etName;
  @ViewInject(R.id.et_phone)
  private AppCompatEditText etPhone;
  @ViewInject(R.id.et_address)
  private AppCompatEditText etAddress;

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
    presenter = new ShopAddressEditPresenter(this);
    // The whole Intent is handed over, so an address that ShopAddressManager puts under
    // "ShopAddressBean" reaches the presenter, which can switch the form to edit mode.
    presenter.loadAddress(getIntent());
  }

  @Event(value = {R.id.iv_back, R.id.btn_save})
  private void click(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.btn_save:
        // Values are trimmed, so input made only of whitespace arrives as an empty string. Any
        // checking of the values is left to the presenter.
        presenter.saveAddress(
            etName.getText().toString().trim(),
            etPhone.getText().toString().trim(),
            etAddress.getText().toString().trim());
        break;
    }
  }

  /**
   * View API
   */
  @Override
  public void setEtName(String name) {
    etName.setText(name);
  }

  @Override
  public void setEtPhone(String phone) {
    etPhone.setText(phone);
  }

  @Override
  public void setEtAddress(String address) {
    etAddress.setText(address);
  }

  @Override
  public void showMsg(String msg) {
    ToastUtils.ToastShow(this, msg);
  }

  @Override
  public void saveShopAddress(String userId, String name, String mobile, String address) {
    ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    // The request handle goes into the inherited cancelable field. The progress dialog shown just
    // before is removed in saveCallback.doFinish.
    cancelable = x.http().post(
        ServiceRequest.getInstance().setUserAddress(userId, name, mobile, address),
        saveCallback);
  }

  /*
  HttpCallback
   */
  ResultCallback<String> saveCallback = new ResultCallback<String>() {
    @Override
    protected void doSuccess(String result) {
      // Base handling runs first, then the presenter decides what follows a save, such as calling
      // exit().
      super.doSuccess(result);
      presenter.onSaveSuccess();
    }

    @Override
    protected void doFailure(String msg) {
      super.doFailure(msg);
      showMsg(msg);
    }

    @Override
    protected void doFinish() {
      super.doFinish();
      // Uses the shared ProgressDialogUtils instance, so this removes whichever dialog
      // saveShopAddress or updateShopAddress showed.
      ProgressDialogUtils.getInstance(null).destory();
    }
  };

  @Override
  public void exit() {
    finish();
  }

  @Override
  public void updateShopAddress(String addressId, String name, String mobile, String address) {
    ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    // Reuses saveCallback, so an update gets the same success, failure and dialog handling as a
    // new address.
    cancelable = x.http().post(
        ServiceRequest.getInstance().updateUserAddressInfo(addressId, name, mobile, address),
        saveCallback);
  }
}
