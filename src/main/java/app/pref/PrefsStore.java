/*
 * Typed key-value store contract: each put writes one value under a key and each get reads it
 * back, with missing-key results left to the implementation.
 */
package app.pref;

/**
 * SharedPrefences存贮器接口
 *
 */
public interface PrefsStore {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    String getString(String key);

    boolean getBoolean(String key);

    int getInt(String key);

    long getLong(String key);

    float getFloat(String key);
}
