package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (not served): the answer to setAlias / setTags.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
