/*
 * Fills the payment result screen from the intent's type code. onNewIntent shows the stored
 * community's phone when one exists, stamps the current time and passes the code to the view for
 * the result layout and tips. It then sets the headline text and its colour.
 */
package app.payment.presenter2;

import android.content.Intent;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.utils.DateUtils;
import app.contract.pay.PayResultView;
import app.payment.presenter.IntentHandler;

public class PayResultPresenter implements IntentHandler {
    private PayResultView view;
    private CommunityModel communityModel;

    private int resultCode = 0;

    public PayResultPresenter(PayResultView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void onNewIntent(Intent intent) {
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean != null)
            view.setTvTelText(communityBean.getTel());

        // A missing type reads as 0, which matches no case below. No headline text or colour is
        // set then, though the layout, time and tips still are.
        resultCode = intent.getIntExtra("type", 0);

        view.showResultView(resultCode);
        view.showResultTime(DateUtils.getTime("yyyy-MM-dd HH:mm:ss"));
        view.setTvTipsText(resultCode);
        switch (resultCode) {
            case 1:
                // Only code 1 passes true to the colour setter, and codes 2 to 6 all pass false.
                view.setTvResultTextColor(true);
                view.setTvResultText("支付成功");
                break;
            case 2:
                view.setTvResultTextColor(false);
                view.setTvResultText("支付待确认");
                break;
            case 3:
                view.setTvResultTextColor(false);
                view.setTvResultText("支付失败");
                break;
            case 4:
                view.setTvResultTextColor(false);
                view.setTvResultText("账单锁定");
                break;
            case 5:
                view.setTvResultTextColor(false);
                view.setTvResultText("支付错误");
                break;
            case 6:
                view.setTvResultTextColor(false);
                view.setTvResultText("支付取消");
                break;
        }
    }
}
