/*
 * Polls for Tinker Patch updates: startPeriodicFetch sets the interval in hours and posts a
 * message, and each handled message requests an update and reschedules itself.
 */
package tw.solvetro.android.app;

import android.os.Handler;
import android.os.Message;

import com.tinkerpatch.sdk.TinkerPatch;

/**
 * 使用Handler进行补丁轮询
 */
public class PatchUpdateHandler extends Handler {

    public static final long HOUR_MILLIS = 3600 * 1000;

    private long intervalMillis;

    public void startPeriodicFetch(int interval) {
        TinkerPatch.with().setFetchPatchIntervalByHours(interval);
        intervalMillis = interval * HOUR_MILLIS;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //主动请求补丁更新
        TinkerPatch.with().fetchPatchUpdate(false);
        // With interval 2 the delay is 7,200,000 + 600,000 ms, so fetches repeat every 2 hours 10
        // minutes.
        sendEmptyMessageDelayed(0, intervalMillis + 10 * 60 * 1000);
    }
}
