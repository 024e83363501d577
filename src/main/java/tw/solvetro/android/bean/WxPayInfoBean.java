/*
 * Holds the fields of a WeChat payment request as public values, with the timestamp kept as an
 * int.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

public class WxPayInfoBean implements Serializable {

    public int timestamp;
    public String partnerid;
    public String noncestr;
    public String appid;
    public String prepayid;
    public String sign;
}
