/* Stand-in for the GroMore ad SDK: the SDK's logger, which writes to the Android log. */
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
