/*
 * Feeds three raw answers straight to ResultCallback.onSuccess and records, in order, what reaches
 * doSuccess and doFailure. A JSON envelope with Result true passes its data on as text to
 * doSuccess. One with Result false passes its data to doFailure. Text that is not such an envelope
 * reaches doFailure with the app's netErr string.
 */
package tw.solvetro.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http.ResultCallback;

/** The answer envelope every server call rests on. */
@RunWith(RobolectricTestRunner.class)
public class ResultCallbackTest {

    @Test
    public void resultHandsDataOnAsSuccessOrFailureAndOtherTextIsNetErr() {
        final List<String> seen = new ArrayList<>();
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                seen.add("ok " + result);
            }

            @Override
            protected void doFailure(String errorMsg) {
                seen.add("fail " + errorMsg);
            }
        };
        // The data array arrives as its JSON text, not as a parsed list.
        callback.onSuccess("{\"Result\":true,\"data\":[{\"Id\":\"1\"}]}");
        callback.onSuccess("{\"Result\":false,\"data\":\"密码错误\"}");
        callback.onSuccess("<html>Service Unavailable</html>");
        String netErr = RuntimeEnvironment.getApplication().getString(app.cust.android.R.string.netErr);
        assertEquals(Arrays.asList("ok [{\"Id\":\"1\"}]", "fail 密码错误", "fail " + netErr), seen);
    }
}
