/*
 * Base of the app tests. Before each test it starts AppServer on a free port and points AppUrl at
 * it. launch stores a session, starts MainActivity and waits for the profile answer. After each
 * test it stops the server and resets Glide and FileProvider state. Because network callbacks are
 * posted to the main looper, tests must call idle or await before checking results.
 */
package cn.mivavio.ybz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import appserver.AppServer;
import cn.mivavio.ybz.ui.mine.MineJavaFragment;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Starts the app-server stand-in and the app from MainActivity, as a user of it would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected HttpServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected MineJavaFragment tab;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so tests never collide on a fixed one.
        server = AppServer.start(0);
        // AppUrl.getHOST reads this property on every call, so the app's requests reach this
        // server.
        System.setProperty("ybz.host", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
        // Drops the Glide singleton so the next test builds a fresh one on its own cache dir.
        Glide.tearDown();
        // FileProvider keeps each test's own cache dir as its root: forget it, as a new process would.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Stores the session as the app's login does, starts MainActivity and waits for the profile. */
    protected void launch(String token, String userId) {
        // commit writes synchronously, so the session is stored before MainActivity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_session", 0).edit()
                .putString("token", token).putString("userid", userId).commit();
        // setup drives the activity through create, start, resume and visible, so the tab's view
        // exists afterwards.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The first fragment is the profile tab that MainActivity adds to its content view.
        tab = (MineJavaFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The profile request answers on a background thread and its result arrives through the
        // main looper, so the test waits until the tab holds it.
        await(() -> tab.info != null);
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    protected static void await(BooleanSupplier done) {
        // 500 rounds of 20 ms make up the 10 s limit. Running out does not fail here, so the
        // caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            LockSupport.parkNanos(20_000_000);
        }
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including callbacks posted by
        // JkHttpProcessor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        // Waits for a start, then removes it from the queue so the next call sees the following
        // one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
