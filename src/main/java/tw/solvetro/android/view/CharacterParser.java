/*
 * Converts Chinese text to pinyin through pinyin4j. One shared instance keeps a single output
 * format: lowercase, no tone marks, and ü written as v. getSpelling works one character at a time
 * and takes only the first reading of characters that have several, so a heteronym can come out
 * with a reading that does not fit its word.
 */
package tw.solvetro.android.view;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字取第一个读音（小写、无声调），其他字符原样保留
 */
public class CharacterParser {

    private static CharacterParser instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V, 绿 comes out as "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 例如 "重庆" 得到 "zhongqing"
     */
    public String getSpelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Characters that are not Chinese, such as letters and digits, give no readings and
            // are copied as they are, so "A1小区" becomes "A1xiaoqu".
            if (readings == null || readings.length == 0) {
                buffer.append(c);
            } else {
                buffer.append(readings[0]);
            }
        }
        return buffer.toString();
    }
}
