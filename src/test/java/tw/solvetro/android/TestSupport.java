package tw.solvetro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the tests share: the one replacement server of this JVM, and waiting for its answers. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The server, reset to its seed. */
    public static StubServer server() {
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /** Answers arrive on a background thread and are posted to the main looper: let the main looper run (its clock moving on) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            assertTrue("condition not reached", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
