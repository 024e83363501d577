package presenterimpl;

import android.app.Activity;
import android.content.Intent;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.Deploy;
import tw.solvetro.android.utils.BaseUtils;

import lease.view.HouseSelectView;
import presenter.DeployPresenter;

/**
 * Relays actions on a house deployment screen to a HouseSelectView, mostly passing calls straight
 * through. onTabSelected swaps the highlight between two tabs and records the matching type
 * string. handleActivityResult copies a city returned by the picker into the view.
 * onDeployListLoaded joins the content of the chosen deploy entries into one text.
 */
public class DeployPresenterImpl implements DeployPresenter {

    private HouseSelectView view;
    private String type;

    public DeployPresenterImpl(HouseSelectView view){
        this.view=view;
    }

    @Override
    public void initData() {
        view.initdata();
    }

    @Override
    public void onTabSelected(int position) {
        // Position 0 selects the first tab and type "租售"; any other position selects the second
        // and "转让". Both tabs are restyled on every call, so one always shows as selected.
        if(position==0)
        {
            view.setTvRentTextColor(R.color.white);
            view.setTvRentBackground(R.drawable.btn_aika_left_select);
            view.setTvBuyTextColor(R.color.black);
            view.setTvBuyBackground(R.drawable.btn_aika_right_unselect);
            type="租售";
            view.initTvrent();
        }else{

            view.setTvRentTextColor(R.color.black);
            view.setTvRentBackground(R.drawable.btn_aika_left_unselect);
            view.setTvBuyTextColor(R.color.white);
            view.setTvBuyBackground(R.drawable.btn_aika_right_select);
            type="转让";
            view.initTvbuy();
        }
    }

    @Override
    public void selectCity() {
        view.selectCity();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and results for any other code are ignored.
        switch (requestCode)
        {
            case 1:
            {
                // A cancelled result, missing data or an empty City extra leaves the shown city
                // unchanged.
                if(resultCode== Activity.RESULT_OK && data!=null) {
                    String city = data.getStringExtra("City");
                    if (!BaseUtils.isEmpty(city))
                        view.setTvCity(city);
                }
                break;
            }
        }
    }

    @Override
    public void showDialog() {
        view.showDialog();
    }

    @Override
    public void showMultiDialog() {
        view.showDialogs();
    }

    @Override
    public void onTaspectSelected(String taspect) {
        view.getTaspect(taspect);
    }

    @Override
    public void onFixtureSelected(String fixture) {
        view.getFixture(fixture);
    }

    @Override
    public void showDeploy() {
        view.showDeploy();
    }

    @Override
    public void onDeployListLoaded(List<Deploy> list) {
        // A null list is treated as empty, so the view then receives an empty string.
        if(list==null)
            list=new ArrayList<>();
        StringBuffer sb=new StringBuffer();
        for (Deploy deployInfoBean : list) {
            // Only entries whose decide value is 1 are kept, each followed by a comma: "A" (1),
            // "B" (0) and "C" (1) give "A,C,".
            if(deployInfoBean.getDecide()==1) {
                sb.append(deployInfoBean.getContent()+",");
            }
        }
        view.getTvde(sb.toString());
    }

    @Override
    public void openSendHistory() {
        view.getsendHistory();
    }
}
