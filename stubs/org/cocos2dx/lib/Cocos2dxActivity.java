/*
 * Stand-in for the Cocos2d-x engine's activity. The real one hosts the GL view and the JavaScript
 * engine; this one keeps what the project calls: the static context and a GL thread that runs
 * queued work in order.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        // One daemon thread shared by every activity; the real activity queues work on its own GL
        // view.
        GL_THREAD.execute(runnable);
    }
}
