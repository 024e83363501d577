/*
 * Helpers shared by every test: a server reset for each test, a launch through the launcher, and
 * waits that run the main looper until background answers have been handled. server() must run
 * first in each test, since it clears the prefs singleton of the earlier application. waitFor is
 * the single loop that everything waits through, and waitForAnswers builds on it by also reading
 * xUtils' request pool.
 */
package tw.solvetro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.HttpTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;
import tw.solvetro.android.app.AppPrefs;

/** What the tests share: the one replacement server of this JVM, and waiting for its answers. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The server, reset to its seed; the app's prefs singleton bound to this test's fresh application. */
    public static StubServer server() {
        try {
            // The singleton lives in a private static field, so reflection is the only way to
            // clear it between tests.
            Field prefs = AppPrefs.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            // Nulling the static field drops the instance an earlier test created against its own
            // application.
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once instead of leaking state.
            throw new AssertionError(e);
        }
        StubServer server = StubServer.start();
        // start() returns the JVM's one server, so reset() is what gives each test the seed data.
        server.reset();
        return server;
    }

    /**
     * Answers arrive on a background thread and are posted to the main looper: let the main looper run (its clock moving
     * on) until the condition holds. Gives up after 400 rounds, and not before 30 s have passed, however slow the machine.
     */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // A wall-clock deadline, separate from the looper's clock that idleFor moves on.
            long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos();
            // The loop ends only when both limits are used up: at least 400 rounds, which move the
            // looper's clock on 20 s, and at least 30 s of real time.
            for (int i = 0; i < 400 || System.nanoTime() < deadline; i++) {
                // Each round runs the tasks the main looper has due within the next 50 ms,
                // including answers posted from the background.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                // The real sleep gives the background threads time to finish a request.
                Thread.sleep(20);
            }
            // The condition is checked once more at the end, so a result that arrived in the last
            // sleep still passes.
            assertTrue("condition not reached", condition.call());
        } catch (Exception e) {
            // Checked exceptions from the condition become assertion failures, so callers need no
            // throws.
            throw new AssertionError(e);
        }
    }

    /**
     * Once the condition holds (e.g. the server has seen a request), lets the main looper run until no request of the
     * app has been on its way for two rounds, then once more: the answers they brought have all been handled.
     */
    public static void waitForAnswers(Callable<Boolean> sent) {
        // A one-element array so the lambda can count quiet rounds across calls.
        int[] quiet = {0};
        waitFor(() -> {
            // The counter goes back to 0 whenever the condition fails or a request is running, so
            // it needs two rounds in a row that are both satisfied and idle.
            quiet[0] = sent.call() && !requestRunning() ? quiet[0] + 1 : 0;
            return quiet[0] >= 2;
        });
        // One more looper round handles what the last request posted.
        waitFor(() -> true);
    }

    /** Whether a request of the app is still running (the stand-in xUtils runs each one as a task of its pool). */
    private static boolean requestRunning() throws ReflectiveOperationException {
        // xUtils' HttpTask keeps its pool in a private static field named executor, read here by
        // reflection.
        Field pool = HttpTask.class.getDeclaredField("executor");
        pool.setAccessible(true);
        // getActiveCount is an estimate, which is why waitForAnswers asks for two quiet rounds
        // rather than one.
        return ((ThreadPoolExecutor) pool.get(null)).getActiveCount() > 0;
    }

    /** Starts the app as the launcher does (the manifest's launcher activity, permissions granted) and follows it to the next screen. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Every permission in the manifest is granted up front, so no screen stops at a permission
        // check.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The launcher activity is the one that opens first; the test waits until it starts its
        // next screen.
        final Activity splash = start(pm.getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The intent is consumed here, so later checks of the launcher activity's intents do not
        // see it again.
        return start(shadowOf(splash).getNextStartedActivity());
    }

    /** Builds and shows the activity that the intent names. */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component explicitly; an implicit intent has no component and
        // fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
