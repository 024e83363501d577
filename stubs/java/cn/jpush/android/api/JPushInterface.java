package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush push SDK (not served): no push server is reached and no message ever
 * arrives; setAlias / setTags are taken as set and answer gotResult(0, alias, tags) on the main
 * thread, as a working push service would.
 */
public class JPushInterface {

    private static final int MAX_TAG_BYTES = 40;

    /**
     * Does nothing here, so no push service starts; the JPush SDK's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        answer(callback, alias, null);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        answer(callback, null, tags);
    }

    /** Keeps the tags push accepts: not empty, at most 40 bytes, letters, digits, _!@#$&*+=.| and CJK. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : tags) {
            if (tag != null && tag.length() > 0 && tag.getBytes(Charset.forName("UTF-8")).length <= MAX_TAG_BYTES
                    && tag.matches("[\\p{Alnum}_!@#$&*+=.|\\p{IsHan}]+")) {
                valid.add(tag);
            }
        }
        return valid;
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
