/*
 * Public fields named after the profile reply's keys, with no parsing or checks of their own.
 */
package tw.solvetro.android.response;

/**
 * 微信 sns/userinfo 的返回; sex 1 is male
 */
public class WXUserInfoResponse {

    public int errcode;

    public String errmsg;

    public String openid;

    public String nickname;

    public int sex;

    public String headimgurl;
}
