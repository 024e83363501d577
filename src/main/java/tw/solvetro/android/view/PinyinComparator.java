/*
 * Orders city entries by index letter, then by the spelling of the name; compareBy is shared with
 * the community comparator.
 */
package tw.solvetro.android.view;

import java.util.Comparator;

/**
 * 城市排序：先按索引字母（"#" 在前，与侧边栏一致），再按名称拼音
 */
public class PinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        return compareBy(o1.getSortLetters(), o1.getName(), o2.getSortLetters(), o2.getName());
    }

    static int compareBy(String letter1, String name1, String letter2, String name2) {
        // A null letter counts as "#", which sorts before A–Z because String.compareTo goes by
        // character code; only equal letters reach the spelling comparison, where a null name is
        // spelled as an empty string.
        int result = (letter1 == null ? "#" : letter1).compareTo(letter2 == null ? "#" : letter2);
        if (result != 0) {
            return result;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSpelling(name1 == null ? "" : name1).compareTo(parser.getSpelling(name2 == null ? "" : name2));
    }
}
