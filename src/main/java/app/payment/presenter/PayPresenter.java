package app.payment.presenter;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.AliPayInfoBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.WxPayInfoBean;

/**
 * Payment flow contract. WeChat, Alipay and UnionPay payment info, permission lists and activity
 * results come back through the on* methods.
 */
public interface PayPresenter {
    void initPay();

    void handlePayIntent(Intent data);

    void setPayType(int payType);

    void startPayApp(Intent intent);

    void queryPayStatus();

    void startPayUrl(String url);

    /**
     * Matches the Activity callback so a host can forward its results here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWxPayInfo(List<WxPayInfoBean> content);

    void onAliPayInfo(List<AliPayInfoBean> content);

    void onPermissionsLoaded(List<PermissionBean> content);

    void onUnionPayInfo(String tn);
}
