/*
 * Stand-in for the Aliyun device SDK. init keeps the context and app key; the token is derived
 * from the app key, the package and the device's ANDROID_ID. Codes: 10000 success, 10001 not
 * initialised, 10003 empty app key (init fails and no token comes back).
 */
package net.security.device.api;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SecurityDevice {
    public static final int SUCCESS = 10000;
    public static final int NOT_INITIALISED = 10001;
    public static final int EMPTY_APP_KEY = 10003;
    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private Context context;
    private String appKey;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        this.context = context;
        this.appKey = appKey;
        listener.onInitFinish(appKey == null || appKey.isEmpty() ? EMPTY_APP_KEY : SUCCESS);
    }

    public SecurityToken getDeviceToken() {
        if (context == null) {
            return new SecurityToken(NOT_INITIALISED, null);
        }
        if (appKey == null || appKey.isEmpty()) {
            return null;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = appKey + "/" + context.getPackageName() + "/" + androidId;
        return new SecurityToken(SUCCESS, UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
