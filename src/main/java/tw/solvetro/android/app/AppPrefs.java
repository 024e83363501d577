/*
 * Wraps one key-value store named "global" behind typed getter and setter pairs. The settings
 * cover the community id, login and bind flags, third-party login data, verification code details,
 * version numbers and an alias flag. A single lazily created instance is shared by all callers, so
 * every setter writes to the same store that every getter reads. Each key string is fixed in a
 * field, and renaming one leaves values saved under the old key unreachable. What a getter returns
 * for a key that was never written is decided by the store, not by this class.
 */
package tw.solvetro.android.app;

import org.xutils.x;

import app.pref.PrefsStore;
import app.pref.impl.SharedPrefsStore;

/**
 * 首选项配置类
 */

public class AppPrefs {

    //单例
    private static final Object LOCK = new Object();

    /**
     * volatile so a thread that finds instance non-null also sees its store field fully assigned
     * by the constructor.
     */
    private static volatile AppPrefs instance;

    private PrefsStore store;

    private AppPrefs() {
        // Uses the xUtils application context, so x must be initialised before the first call to
        // getInstance.
        store = new SharedPrefsStore(x.app().getApplicationContext(), "global");
    }

    public static AppPrefs getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * 小区Id
     */
    private String commIdKey = "CommID";

    /**
     * Returns exactly what the store returns, null included, and adds no default.
     */
    public String getCommId() {
        return store.getString(commIdKey);
    }

    public void setCommId(String value) {
        store.putString(commIdKey, value);
    }

    private String loginKey = "isLogin";

    public boolean isLogin() {
        return store.getBoolean(loginKey);
    }

    public void setLogin(boolean value) {
        store.putBoolean(loginKey, value);
    }

    private String bindKey = "isBind";

    public boolean isBind() {
        return store.getBoolean(bindKey);
    }

    public void setBind(boolean value) {
        store.putBoolean(bindKey, value);
    }

    /**
     * 微信 Code
     */
    private String wxCodeKey = "WxCode";

    public String getWxCode() {
        return store.getString(wxCodeKey);
    }

    public void setWxCode(String value) {
        store.putString(wxCodeKey, value);
    }

    private String wxAppIdKey = "WxAPPID";

    public String getWxAppId() {
        return store.getString(wxAppIdKey);
    }

    public void setWxAppId(String value) {
        store.putString(wxAppIdKey, value);
    }

    private String qqTokenKey = "QQToken";

    public String getQqToken() {
        return store.getString(qqTokenKey);
    }

    public void setQqToken(String value) {
        store.putString(qqTokenKey, value);
    }

    private String qqTokenExpiresKey = "QQTokenExpires";

    /**
     * Stored as a long; whether it holds a point in time or a duration is left to callers.
     */
    public long getQqTokenExpires() {
        return store.getLong(qqTokenExpiresKey);
    }

    public void setQqTokenExpires(long value) {
        store.putLong(qqTokenExpiresKey, value);
    }

    private String qqOpenIdKey = "QQOpenId";

    public String getQqOpenId() {
        return store.getString(qqOpenIdKey);
    }

    public void setQqOpenId(String value) {
        store.putString(qqOpenIdKey, value);
    }

    /**
     * 验证码
     */
    private String vCodeKey = "VCode";

    public String getVCode() {
        return store.getString(vCodeKey);
    }

    public void setVCode(String value) {
        store.putString(vCodeKey, value);
    }

    /**
     * 验证码超时
     */
    private String vCodeExpiresKey = "VCodeExpires";

    public long getVCodeExpires() {
        return store.getLong(vCodeExpiresKey);
    }

    public void setVCodeExpires(long value) {
        store.putLong(vCodeExpiresKey, value);
    }

    /**
     * Alias of getVCodeExpires; both pairs read and write the same VCodeExpires key, so they can
     * be mixed freely.
     */
    public long getVCodeExpireTime() {
        return getVCodeExpires();
    }

    public void setVCodeExpireTime(long value) {
        setVCodeExpires(value);
    }

    /**
     * 获取验证码的手机号
     */
    private String vCodeMobileKey = "VCodeMobile";

    public String getVCodeMobile() {
        return store.getString(vCodeMobileKey);
    }

    public void setVCodeMobile(String value) {
        store.putString(vCodeMobileKey, value);
    }

    /**
     * 应用版本
     */
    private String appVersionKey = "AppVersion";

    /**
     * Stored as an int under AppVersion; this is a separate key from AppPatchVersion, so updating
     * one leaves the other unchanged.
     */
    public void setAppVersion(int value) {
        store.putInt(appVersionKey, value);
    }

    public int getAppVersion() {
        return store.getInt(appVersionKey);
    }

    /**
     * 补丁包版本
     */
    private String appPatchVersionKey = "AppPatchVersion";

    public void setAppPatchVersion(int value) {
        store.putInt(appPatchVersionKey, value);
    }

    public int getAppPatchVersion() {
        return store.getInt(appPatchVersionKey);
    }

    /**
     * 是否设置别名
     */
    private String aliasSetKey = "IsSetAlias";

    /**
     * Only records the flag; nothing in this class sets it automatically.
     */
    public void setAliasSet(boolean value) {
        store.putBoolean(aliasSetKey, value);
    }

    public boolean isAliasSet() {
        return store.getBoolean(aliasSetKey);
    }
}
