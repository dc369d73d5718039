package com.game;

import android.os.Looper;

import com.android.util.SharedPreferenceUtil;
import com.game.ad.App;

import gameserver.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the game-server stand-in for the class, and waits on the app's asynchronous answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * One server per test class on the fixed GameServer.PORT; tests read the forms it received.
     */
    protected static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(GameServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Turns the main looper until the condition holds, for 5 seconds at most. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so one that already holds returns without turning the
        // looper.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The main looper runs only when told; the sleep gives the server and other threads
            // time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static List<String> logs(String tag) {
        // Messages for the tag in the order they were logged in this test.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The scripts the game was told, as "[thread] script". */
    protected static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    protected static Map<String, String> awaitForm(String path, String key, String value) throws InterruptedException {
        await(() -> server.forms(path).stream().anyMatch(form -> value.equals(form.get(key))));
        // Searches again after the wait and returns the first matching form, not necessarily the
        // newest.
        return server.forms(path).stream().filter(form -> value.equals(form.get(key))).findFirst().get();
    }

    /** Waits until the start's config answer is in AppConst, so a test's own settings stay. */
    protected static void awaitConfig() throws InterruptedException {
        await(() -> logs(App.class.getName()).stream().anyMatch(msg -> msg.startsWith("loadGameConfig onResponse")));
        // Gives the work after the log line time to finish writing AppConst before a test changes
        // it.
        Thread.sleep(100);
    }

    /** An App whose privacy guide was agreed before it started. */
    public static class GuideDoneApp extends App {
        @Override
        public void onCreate() {
            // Written before super.onCreate so App already finds the guide done during its own
            // start.
            SharedPreferenceUtil.set(this, SHARED_NAME, "showGuide", "true");
            super.onCreate();
        }
    }
}
