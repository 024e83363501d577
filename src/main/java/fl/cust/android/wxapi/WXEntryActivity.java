/*
 * Receives WeChat callbacks through the opensdk IWXAPI. onCreate and onNewIntent pass the
 * launching intent to handleIntent, which calls back onReq or onResp. An intent it cannot handle
 * closes the activity at once. Both callbacks finish the activity after acting, and onResp stores
 * the auth code in AppPrefs.
 */
package fl.cust.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.app.AppPrefs;

/**
 * 微信回调: WeChat starts this after an auth request; the code is left in prefs "WxCode" for
 * LoginActivity.onResume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument is the SDK's signature-check flag.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWChatAppId(), false);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the running activity
        // receives a later callback.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses touch the stored code; any other response type just finishes.
        if (resp instanceof SendAuth.Resp) {
            // a cancelled or refused auth leaves no code, so no stale one is used
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                AppPrefs.getInstance().setWxCode(((SendAuth.Resp) resp).code);
            } else {
                AppPrefs.getInstance().setWxCode("");
            }
        }
        finish();
    }
}
