/*
 * Holds a building's sequence number and name. Both getters turn null or empty into "", so callers
 * can use the results without a null check.
 */
package tw.solvetro.android.bean;

import android.text.TextUtils;

/**
 * 绑定 建筑 Bean
 */

public class BindBuildBean {

    private String BuildSNum;//"建筑物序号"
    private String BuildName;//建筑命名

    public String getBuildSNum() {
        return TextUtils.isEmpty(BuildSNum) ? "" : BuildSNum;
    }

    public void setBuildSNum(String buildSNum) {
        BuildSNum = buildSNum;
    }

    public String getBuildName() {
        return TextUtils.isEmpty(BuildName) ? "" : BuildName;
    }

    public void setBuildName(String buildName) {
        BuildName = buildName;
    }
}
