package com.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's program (README). It starts the game-server stand-in; then Robolectric, the
 * app's host here, creates App from the manifest and this launches the manifest's launcher
 * activity. The main looper turns for a few seconds while the app's log and the scripts sent to
 * the game print (robolectric.logging=stdout); then the server stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * How long the main looper keeps turning after the launcher activity is set up; the server
     * stops only after this.
     */
    private static final long RUN_MS = 6000;

    public static void main(String[] args) throws Exception {
        // Set before JUnitCore starts the Robolectric runner, so the app's Log output goes to
        // stdout.
        System.setProperty("robolectric.logging", "stdout");
        GameServer server = GameServer.start(GameServer.PORT);
        Result result;
        try {
            result = new JUnitCore().run(AppLauncher.class);
        } finally {
            // In finally so the server's port is freed even when the run throws.
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when the test passed, so a failed start shows in the command's status.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so changing the launcher activity
        // needs no change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        long end = System.currentTimeMillis() + RUN_MS;
        while (System.currentTimeMillis() < end) {
            // Robolectric's main looper runs only when told; the sleep gives the server's and
            // other threads' answers time to arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
