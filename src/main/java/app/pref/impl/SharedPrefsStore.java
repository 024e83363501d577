/*
 * Backs PrefsStore with one private SharedPreferences file, named in the constructor. All puts
 * share a single Editor and commit at once, so each write reaches disk before the put returns.
 * Missing keys read as "", false or -1, so a stored -1 can't be told apart from an absent key.
 */
package app.pref.impl;

import android.content.Context;
import android.content.SharedPreferences;

import app.pref.PrefsStore;

/**
 * SharedPreferences 存贮器的实现
 *
 */
public class SharedPrefsStore implements PrefsStore {
    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /**
     * 构造器
     *
     * @param context Context
     * @param name    文件名称
     */
    public SharedPrefsStore(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    @Override
    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit blocks the calling thread, and its success result is ignored.
        editor.commit();
    }

    @Override
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    @Override
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public long getLong(String key) {
        return prefs.getLong(key, -1);
    }

    @Override
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    @Override
    public float getFloat(String key) {
        return prefs.getFloat(key, -1f);
    }

    @Override
    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }
}
