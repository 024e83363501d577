/*
 * Declares the calls of an order confirmation. It loads a user's default shipping address and
 * shows name, phone and address. toPay takes goods, an amount as a double, subject, business id,
 * remark and delivery details.
 */
package app.view.shop;

/**
 * View side of the order confirmation (MakeOrderActivity, driven by ConfirmOrderPresenter).
 */
public interface ConfirmOrderView {

    void toAddressManager();

    void getDefaultShopAddress(String userId);

    void setTvUserNameText(String name);

    void setTvPhoneText(String phone);

    void setTvShopAddressText(String address);

    void setBtnAddressManagerText(String text);

    void showMsg(String msg);

    void exit();

    void toPay(String goods, double amount, String subject, String bussId, String remark, String name,
               String address, String mobile);
}
