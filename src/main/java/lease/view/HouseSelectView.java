package lease.view;

/**
 * House-search screen contract; the background and text-color setters take Android resource ids,
 * not literal colors.
 */
public interface HouseSelectView {
    void showDialog();
    void showDialogs();
    void initdata();
    void setTvBuyBackground(int id);
    void setTvRentBackground(int id);
    void setTvBuyTextColor(int id);
    void setTvRentTextColor(int id);
    void initTvbuy();
    void initTvrent();
    void getTvde(String s);
    void setTvCity(String cityName);
    void getTaspect(String s);
    void getFixture(String s);
    void getsendHistory();
    void selectCity();
    void showDeploy();
}
