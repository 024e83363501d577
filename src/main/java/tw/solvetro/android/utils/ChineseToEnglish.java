/*
 * Turns Chinese text into toneless lower-case pinyin through pinyin4j, one char at a time, for use
 * as plain ASCII text.
 */
package tw.solvetro.android.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class ChineseToEnglish {

    /**
     * 全拼, lower case without tones ("顺丰" gives "shunfeng"); other characters are kept as they
     * are, and a character with several readings takes the first.
     */
    public static String getFullSpell(String chinese) {
        // Null gives "" so callers can compare or sort the result without a null check.
        if (chinese == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v, so 绿 becomes "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Works on UTF-16 chars, so a character outside the Basic Multilingual Plane arrives as
        // two halves. Neither half has a reading, so both are copied unchanged.
        for (char c : chinese.toCharArray()) {
            String[] spells = null;
            try {
                spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // pinyin4j returns null for a char with no reading, such as a digit or a Latin letter,
            // so it is appended as is.
            if (spells != null && spells.length > 0) {
                sb.append(spells[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
