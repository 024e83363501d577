/*
 * Splits the raw pay result on ';' and keeps the braced value of each of the three known keys. A
 * null input or a missing key leaves an empty string, never null.
 */
package tw.solvetro.android.bean;

/**
 * 支付宝支付结果, parsed from resultStatus={9000};memo={...};result={...}
 */
public class AlipayResultBean {

    private String resultStatus = "";

    private String result = "";

    private String memo = "";

    public AlipayResultBean(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            // resultStatus must be tested before result, because "resultStatus" also starts with
            // "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    /**
     * the text between "key={" and the last "}"
     */
    private String getValue(String part, String key) {
        String prefix = key + "={";
        // For example, "memo={ok}" has a prefix length of 6 and its last '}' at 8, giving "ok". A
        // part without "key={" or without a closing brace gives "".
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
