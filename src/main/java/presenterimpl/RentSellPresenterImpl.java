package presenterimpl;

import android.app.Activity;
import android.content.Intent;

import fl.cust.android.R;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import lease.view.SendHouseView;
import presenter.RentSellPresenter;

/**
 * Validates and submits a rent or sale listing request from a SendHouseView. The type field starts
 * as "租售", is switched by onTabSelected, and is sent with the form by submit. submit first checks
 * the form fields, the current community and the logged-in user. City picker results are copied
 * into the view, and after a successful submit a confirmation is shown and the view closes.
 */
public class RentSellPresenterImpl implements RentSellPresenter {

    private SendHouseView view;
    private String type;
    private CommunityModel communityModel;
    private UserModel userModel;

    public RentSellPresenterImpl(SendHouseView view){
        this.view=view;
        // Default type, so a submit made before any tab is tapped is sent as "租售".
        type="租售";
        communityModel=new CommunityModelImpl();
        userModel=new UserModelImpl();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onTabSelected(int position) {
        // Position 0 selects the first tab and type "租售"; any other position selects the second
        // and "转让". Both tabs are restyled on every call.
        if(position==0)
        {
            view.setTvRentTextColor(R.color.white);
            view.setTvRentBackground(R.drawable.btn_aika_left_select);
            view.setTvBuyTextColor(R.color.black);
            view.setTvBuyBackground(R.drawable.btn_aika_right_unselect);
            type="租售";
        }else{

            view.setTvRentTextColor(R.color.black);
            view.setTvRentBackground(R.drawable.btn_aika_left_unselect);
            view.setTvBuyTextColor(R.color.white);
            view.setTvBuyBackground(R.drawable.btn_aika_right_select);
            type="转让";
        }
    }

    @Override
    public void selectCity() {
        view.selectCity();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and only a successful result with a non-empty City extra
        // changes the shown city.
        switch (requestCode)
        {
            case 1:
            {
                if(resultCode==Activity.RESULT_OK && data!=null) {
                    String city = data.getStringExtra("City");
                    if (!BaseUtils.isEmpty(city))
                        view.setTvCity(city);
                }
                break;
            }
        }
    }

    @Override
    public void submit(String name, String title, String city, String address, String phone) {
        // Checks run in the order name, city, phone, and the first failure shows its message and
        // returns. A city equal to the placeholder "请选择" counts as not chosen. Title and address
        // are sent as given.
        if(BaseUtils.isEmpty(name))
        {
            view.showMsg("姓名不能空");
            return;
        }
        if(BaseUtils.isEmpty(city)|| "请选择".equals(city))
        {
            view.showMsg("请选择所在城市");
            return;
        }
        if(BaseUtils.isEmpty(phone))
        {
            view.showMsg("联系电话不能为空");
            return;
        }

        // Community and user are read from their models at submit time, and either one missing
        // stops the submit with a message.
        CommunityBean community=communityModel.getCommunity();

        if(community==null) {
            view.showMsg("当前小区为空");
            return;
        }

        UserBean user=userModel.getUser();
        if(user==null)
        {
            view.showMsg("请先登录");
            return;
        }

        // send receives the community and user ids first, then the tab type, then the form values.
        view.send(community.getId(),user.getId(),type,name,title,city,address,phone);
    }

    @Override
    public void onSubmitSuccess(String message) {
        // Shows a fixed confirmation text, then closes the screen.
        view.showMsg("提交成功，请保持电话畅通，经纪人稍后将会联系您");
        view.exit();;
    }

    @Override
    public void openSendHistory() {
        view.toSendHistory();
    }
}
