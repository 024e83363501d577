/*
 * Declares the calls of a house detail screen: a photo banner with a full-size photo view, text
 * fields for the listing's size, type, community, title, price, description, phone and time, and
 * messages.
 */
package lease.view;

public interface HouseDetailView {
    void initConvenientBanner();

    void setBannerData(String[] photoList);

    void toPhotoView(String url);

    void setTvInstance(String instance);

    void setTvHouseSize(String houseSize);

    void setTvHouseType(String houseType);

    void setTvCommName(String commName);

    void setTvHouseTitleText(String houseTitleText);

    void setTvAmount(String amount);

    void setTvAmountType(String amountType);

    void setTvDescribe(String describe);

    void setTvMobile(String mobile);

    void setTvTime(String time);

    void showMsg(String msg);
}
