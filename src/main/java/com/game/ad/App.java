/*
 * Prepares process-wide state when the application starts. It restores or creates a persistent
 * launch id, derives the consent flag from the stored "showGuide" preference, loads AppConst from
 * resources, passes the context to AppUtil and AppTrackUtil, and sends the game config request.
 * The request is queued asynchronously, so onCreate returns while AppConst still holds its default
 * limits and flags. The server values replace them later from an OkHttp callback thread.
 */
package com.game.ad;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.util.AndroidUtil;
import com.android.util.SharedPreferenceUtil;
import com.game.AppConst;
import com.game.ad.util.AppTrackUtil;
import com.game.util.AppUtil;

import java.io.IOException;
import java.util.UUID;

import net.security.device.api.SecurityDevice;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class App extends Application {
    public static final String SHARED_NAME  = "app-data";
    /**
     * Holds 32 hex characters: a random UUID with its dashes removed. It is stored under
     * "launchId", so later launches reuse it instead of generating a new one.
     */
    public static       String LAUNCH_UUID;
    public static       boolean agreedPermission;
    private        static String         TAG = App.class.getName();

    /**
     * While permissionControl is false this returns true whatever the user chose.
     * permissionControl is true by default, and only a config response can change it.
     */
    public static boolean isAgreedPermission(){
        if(!AppConst.permissionControl){//不支持权限控制(拒绝权限不影响使用)
            return true;
        }
        return agreedPermission;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LAUNCH_UUID = SharedPreferenceUtil.get(this, SHARED_NAME, "launchId", null);
        // A null stored value and an empty one both count as absent, and either produces a fresh
        // id.
        if (LAUNCH_UUID == null || LAUNCH_UUID.isEmpty()) {
            LAUNCH_UUID = UUID.randomUUID().toString().replace("-", "");
            SharedPreferenceUtil.set(this, SHARED_NAME, "launchId", LAUNCH_UUID);
        }
        // Consent is read from the "showGuide" key, not from a separate key. Only the exact string
        // "true" gives true, and a missing key falls back to "false".
        agreedPermission = "true".equals(SharedPreferenceUtil.get(this, SHARED_NAME, "showGuide", "false"));
        // Order matters: AppConst.init fills platform and gameConfigUrl, which loadGameConfig
        // reads when it builds its request.
        AppConst.init(this);//读取常量
        AppUtil.initContext(this);
        AppUtil.loadOAID(null,null,true);
        loadGameConfig(this);
        AppTrackUtil.init(this);
        AppTrackUtil.recordData(0, "启动游戏", "");
        String showGuide = SharedPreferenceUtil.get(this, SHARED_NAME, "showGuide", "false");
        // The config request may still be in flight, so this check can see AppConst.showGuide's
        // default true. In that case the device SDK starts only when the stored value is anything
        // other than "false", which means it is skipped here on a first launch.
        if (!AppConst.showGuide || !"false".equals(showGuide)) {
            //未开启引导页或者引导页已经显示完毕
            //获取设备维度信息
            SecurityDevice.getInstance().init(this, AppConst.aliyun_appkey, code -> Log.i(TAG, "AliyunDevice App->onCreate: " + code));
        }


    }

    /**
     * Posts the platform tag, version code and version name as a form and returns at once.
     * AppConst changes only when a response body parses. On a network failure nothing changes, and
     * AppConst keeps the values it already had.
     */
    public static void loadGameConfig(Context mContext) {
        int versionCode = AndroidUtil.getVersionCode(mContext);
        String versionName = AndroidUtil.getVersionName(mContext);
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("tag", AppConst.platform)
                .add("versionCode", Integer.toString(versionCode))
                .add("versionName", versionName)
                .build();
        Call call = client.newCall(new Request.Builder()
                .url(AppConst.gameConfigUrl)
                .post(body)
                .build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "loadGameConfig onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that is not a JSON object makes the JSONObject constructor throw, which
                // is caught below, so none of the fields change.
                String jsonStr = response.body().string();
                Log.d(TAG, "loadGameConfig onResponse=" + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Keys missing from the response fall back to the starting defaults, so a
                    // missing key also resets a value set by an earlier call.
                    int maxRewardedRetryTimes = jsonObject.optInt("maxRewardedRetryTimes", 3);
                    int maxRewardedRetryMs = jsonObject.optInt("maxRewardedRetryMs", 3000);
                    AppConst.maxRewardedRetryTimes = maxRewardedRetryTimes;
                    // A value under 3000 is ignored rather than clamped: 2000 leaves the current
                    // value in place, while 5000 replaces it.
                    if (maxRewardedRetryMs >= 3000) {
                        AppConst.maxRewardedRetryMs = maxRewardedRetryMs;
                    }
                    AppConst.maxFeedInterval = jsonObject.optInt("maxFeedInterval", 3000);
                    // Clamped up: a server value of 500 becomes 1000. maxInterFullInterval below
                    // follows the same rule.
                    if (AppConst.maxFeedInterval < 1000) {
                        AppConst.maxFeedInterval = 1000;
                    }
                    AppConst.maxInterFullInterval = jsonObject.optInt("maxInterFullInterval", 3000);
                    if (AppConst.maxInterFullInterval < 1000) {
                        AppConst.maxInterFullInterval = 1000;
                    }
                    AppConst.maxRewardedTimeOutMs = jsonObject.optInt("maxRewardedTimeOutMs", 10000);
                    // For example, 5000 becomes 7000, and a missing key gives 10000.
                    if (AppConst.maxRewardedTimeOutMs < 7000) {//广告配置最小为7000ms下限
                        AppConst.maxRewardedTimeOutMs = 7000;
                    }
                    AppConst.autoSelectPrivacy = jsonObject.optBoolean("autoSelectPrivacy", false);
                    AppConst.showGuide = jsonObject.optBoolean("showGuide", true);
                    AppConst.permissionControl = jsonObject.optBoolean("permissionControl", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
