/*
 * Stand-in for the Cocos2d-x engine's bridge into the game's JavaScript. The real one runs the
 * script in the JS engine; this one logs it (tag Cocos2dxJavascriptJavaBridge, with the thread it
 * came on), so a run can read what the game was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "[" + Thread.currentThread().getName() + "] " + value);
        return 0;
    }
}
