/*
 * Receives the WeChat SDK's callback intent, lets the IWXAPI built in onCreate route it to onReq
 * or onResp, and turns a payment response into a PayResult code for PayActivity. Every path ends
 * in finish(), so this screen never stays open.
 */
package fl.cust.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.ui.PayMent.PayActivity;

/**
 * 微信支付回调: the result goes back to PayActivity as int "PayResult" (1 成功, 5 错误, 6 取消).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWChatAppId(), false);
        // handleIntent returns false when the intent is not an SDK callback; no handler runs then,
        // so the activity has to close itself here.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback when this instance is
        // reused.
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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any error code other than success or user cancel stays 5; for example,
            // ERR_USER_CANCEL gives 6.
            int result = 5;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = 1;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = 6;
            }
            Intent intent = new Intent(this, PayActivity.class);
            // CLEAR_TOP with SINGLE_TOP closes the screens above an existing PayActivity and hands
            // the result to it instead of starting a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("PayResult", result);
            startActivity(intent);
        }
        finish();
    }
}
