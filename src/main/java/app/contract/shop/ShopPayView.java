package app.contract.shop;

import android.content.Intent;

/**
 * Presenter side of the shipping address form. The fields reach saveAddress as text.
 */
public interface ShopPayView {
    /**
     * 加载收货地址
     */
    void loadAddress(Intent intent);
    /**
     * 保存收货地址
     */
    void saveAddress(String name, String phone, String address);

    /**
     * 保存成功，关闭界面
     */
    void onSaveSuccess();
}
