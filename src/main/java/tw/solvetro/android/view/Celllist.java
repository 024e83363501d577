/*
 * Plain holder for one community list row: the display name, the index letter used for grouping,
 * and the CommunityBean it stands for, all set from outside without checks.
 */
package tw.solvetro.android.view;

import tw.solvetro.android.bean.CommunityBean;

/**
 * 小区列表项：名称、索引字母与小区
 */
public class Celllist {

    private String name;
    private String sortLetters;
    private CommunityBean bean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public CommunityBean getBean() {
        return bean;
    }

    public void setBean(CommunityBean bean) {
        this.bean = bean;
    }
}
