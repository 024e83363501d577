/*
 * Declares the calls of a house search screen: dialogs, buy and rent tab setup and styling, city
 * selection, and handling the deploy, taspect and fixture values and the send history.
 */
package lease.view;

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
    void getTvde(String deploys);
    void setTvCity(String cityName);
    void getTaspect(String taspect);
    void getFixture(String fixture);
    void getsendHistory();
    void selectCity();
    void showDeploy();
}
