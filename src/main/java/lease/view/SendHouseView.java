/*
 * Declares the calls of a house posting form: buy and rent tab styling, city choice, sending a
 * listing with its details, messages, leaving the form and opening the sent history.
 */
package lease.view;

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

    void send(String commId, String userId, String bussType, String name, String title, String city, String address, String mobile);
}
