package lease.view;

/**
 * Listing-submission screen; the buy and rent tabs are restyled through drawable and color
 * resource ids.
 */
public interface SendHouseView {
    void setTvBuyBackground(int drawableId);

    void setTvBuyTextColor(int colorId);

    void setTvRentBackground(int drawableId);

    void setTvRentTextColor(int colorId);

    void toSendHistory();

    void showMsg(String msg);

    void exit();

    void setTvCity(String city);

    void selectCity();

    void send(String amount, String amountUnit, String houseSize, String houseType, String instance, String buildName, String mobile, String time);
}
