/*
 * Static string helpers: an emptiness test that treats null, blank text and the word "null" alike,
 * trimming of one marker character at each end, and random digit strings.
 */
package tw.solvetro.android.utils;

import java.util.Random;

public class BaseUtils {

    // 去掉首尾的指定字符
    public static String deleteTrmlChar(String str, String trimChar) {
        // Empty input per isEmpty comes back as ""; otherwise one character is cut from each end
        // where trimChar sits, e.g. ",a,b," with "," gives "a,b".
        if (BaseUtils.isEmpty(str)) {
            str = "";
        } else {
            if (str.indexOf(trimChar) != -1) {
                if (str.indexOf(trimChar) == 0) {
                    str = str.substring(1, str.length());
                }
                if (str.lastIndexOf(trimChar) != -1
                        && str.lastIndexOf(trimChar) == (str.length() - 1)) {
                    str = str.substring(0, str.length() - 1);
                }
            }
        }
        return str;
    }

    // 判断string是否为空
    public static boolean isEmpty(String str) {
        boolean empty = true;
        if (str != null) {
            String trimmed = str.trim();
            // The check runs on the trimmed text, so "  null " also counts as empty.
            if (!(trimmed.equals("")) && trimmed.length() > 0
                    && !(trimmed.equals("null"))) {
                empty = false;
            }
        }
        return empty;
    }

    public static String getRandom(int len) {
        StringBuilder sb = new StringBuilder("");
        Random random = new Random();
        // Each of the len characters is an independent digit 0-9; a len of 0 or less gives "".
        for (int i = 0; i < len; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
