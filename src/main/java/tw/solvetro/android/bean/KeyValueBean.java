/*
 * A key and value string pair. It is Serializable so it can travel in an Intent or Bundle. The
 * no-argument constructor leaves both fields null.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * 键值对 Bean; the field names are the JSON names the server sends.
 */
public class KeyValueBean implements Serializable {

    private String Key;

    private String Value;

    public KeyValueBean() {
    }

    public KeyValueBean(String key, String value) {
        Key = key;
        Value = value;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
