/*
 * Sorts community entries by the same letter-then-spelling rule as PinyinComparator.compareBy, so
 * both lists come out in the same order.
 */
package tw.solvetro.android.view;

import java.util.Comparator;

/**
 * 小区排序，规则同 PinyinComparator
 */
public class PinyinComparatorCell implements Comparator<Celllist> {

    @Override
    public int compare(Celllist o1, Celllist o2) {
        return PinyinComparator.compareBy(o1.getSortLetters(), o1.getName(), o2.getSortLetters(), o2.getName());
    }
}
