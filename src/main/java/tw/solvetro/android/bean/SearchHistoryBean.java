/*
 * One row of the search history table: the searched text and when it was searched. dbid is
 * generated by xUtils on insert and has no getter or setter.
 */
package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索记录, xUtils table "SearchHistoryBean". time is "yyyy/MM/dd HH:mm:ss" text, so it sorts by
 * date.
 */
@Table(name = "SearchHistoryBean")
public class SearchHistoryBean {

    @Column(name = "dbid", isId = true, autoGen = true)
    private int dbid;

    @Column(name = "key")
    private String key;

    @Column(name = "time")
    private String time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The search screen searches with toString(), so it is the key.
     */
    @Override
    public String toString() {
        return key;
    }
}
