/*
 * Holds the fields of an Alipay payment order and joins them in toString into one string in a
 * fixed order. The result is a series of key="value" pairs separated by &, starting with partner.
 * A null field is written as the text null inside the quotes, because string concatenation turns
 * null into "null".
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * 支付宝支付信息
 */

public class AliPayInfoBean implements Serializable {

    public String partner;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String service;
    public String payment_type;
    public String _input_charset;
    public String it_b_pay;
    public String sign;
    public String sign_type;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("");
        sb.append("partner=" + "\"" + partner + "\"");
        sb.append("&seller_id=" + "\"" + seller_id + "\"");
        sb.append("&out_trade_no=" + "\"" + out_trade_no + "\"");
        sb.append("&subject=" + "\"" + subject + "\"");
        sb.append("&body=" + "\"" + body + "\"");
        sb.append("&total_fee=" + "\"" + total_fee + "\"");
        sb.append("&notify_url=" + "\"" + notify_url + "\"");
        sb.append("&service=" + "\"" + service + "\"");
        sb.append("&payment_type=" + "\"" + payment_type + "\"");
        sb.append("&_input_charset=" + "\"" + _input_charset + "\"");
        sb.append("&it_b_pay=" + "\"" + it_b_pay + "\"");
        sb.append("&sign=" + "\"" + sign + "\"");
        sb.append("&sign_type=" + "\"" + sign_type + "\"");


        // Example: with partner p and seller_id s, the string begins partner="p"&seller_id="s".
        // Reordering the appends changes the output.
        return sb.toString();
    }
}
