/*
 * Plain holder for one city row: its name and the index letter it is grouped and sorted under.
 */
package tw.solvetro.android.view;

/**
 * 城市列表项：名称与索引字母
 */
public class CitySortModel {

    private String name;
    // names that do not start with A-Z are filed under "#"
    private String sortLetters = "#";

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
}
