/*
 * Public fields named after the reply's keys. getWxTokenBean copies the token fields into a new
 * WxTokenBean and leaves out errcode and errmsg.
 */
package tw.solvetro.android.response;

import tw.solvetro.android.bean.WxTokenBean;

/**
 * 微信 sns/oauth2/access_token 的返回
 */
public class WXAccessTokenResponse {

    public int errcode;

    public String errmsg;

    public String access_token;

    public int expires_in;

    public String refresh_token;

    public String openid;

    public String scope;

    public String unionid;

    public WxTokenBean getWxTokenBean() {
        WxTokenBean bean = new WxTokenBean();
        bean.access_token = access_token;
        bean.expires_in = expires_in;
        bean.refresh_token = refresh_token;
        bean.openid = openid;
        bean.scope = scope;
        bean.unionid = unionid;
        return bean;
    }
}
