/*
 * Gives Robolectric tests a fresh local HTTP server for each test, reached through the JVM proxy
 * properties, plus helpers to log in and to wait on background replies. The @Before and @After
 * pair brackets every test, so each test sees only its own server and leaves no proxy settings
 * behind.
 */
package com.alriren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.alriren.Utils.CommonUtility;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the stand-in server for each test and points the app's hosts at it through the proxy
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the returned port is used, so the proxy follows whatever port the
        // server took.
        int port = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    @After
    public void stopServer() throws Exception {
        // Requests still running get their replies from this test's server; the replies are
        // dropped with the main looper's queue at the end of the test, not handled in the next.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The wait gives up after 15 seconds without failing the test, and the server is stopped
        // even if tasks remain.
        long end = System.currentTimeMillis() + 15000;
        while ((tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        StubServer.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The seed's user 1 (John Carter, New York) is logged in. */
    protected static void logInAsJohn() {
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "user_id", "1");
    }

    /** Runs the main looper until the condition holds; the server answers on background threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the main looper runs the callbacks that background replies posted; the test
            // fails after 15 seconds without the condition.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
