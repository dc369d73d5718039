/*
 * Gathers device identifiers, the app version and a player id, and posts them as a form to
 * AppConst.appTrackUrl without waiting for the reply. init must be called first, because every
 * identifier lookup reads the stored static context. The player id is kept both in a static long
 * and in shared preferences, so later calls can pass none and still report the last known one.
 */
package com.game.ad.util;

import android.content.Context;
import android.util.Log;

import com.android.util.AndroidUtil;
import com.android.util.SharedPreferenceUtil;
import com.game.AppConst;
import com.game.ad.App;
import com.game.util.AppUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppTrackUtil {

    private static String TAG = "AppTrackUtil";

    /**
     * Set only by init and null until then; recordData passes it to every lookup.
     */
    private static Context context = null;
    /**
     * Last numeric player id seen by recordData, and 0 until one is parsed.
     */
    private static long playerId = 0;

    public static long getPlayerId() {
        return playerId;
    }

    //自定义的平台
    public static String getPlatform() {
        return AppConst.platform;
    }

    public static boolean isAuthApk() {
        return AppConst.is_auth_apk;
    }

    public static void init(Context context) {
        AppTrackUtil.context = context;
    }

    //采集设备与应用信息并上报
    public static void recordData(final int status, String remark, String playerId) {

        // Any throw while building or queueing the request is caught and printed, so a reporting
        // failure never reaches the caller; network errors arrive later in the callback.
        try {

            Log.i(TAG, "recordData: appTrackUrl=" + AppConst.appTrackUrl + ", status=" + status);

            final String launchUuid = App.LAUNCH_UUID;
            final String oaid = AppUtil.getOaidCache();
            final String imei = AndroidUtil.getIMEI(AppTrackUtil.context);
            final String androidId = AndroidUtil.getAndroidID(AppTrackUtil.context);
            final String imsi = AndroidUtil.getIMSI(AppTrackUtil.context);
            final String version = AndroidUtil.getVersionName(AppTrackUtil.context);
            Long deviceId = AppUtil.getDeviceId();
            // A missing or non-positive device id is sent as an empty string, so 0 becomes ""
            // while 42 becomes "42".
            final String deviceIdStr = (null != deviceId && deviceId > 0) ? Long.toString(deviceId) : "";

            // A null remark or player id becomes an empty string before it goes into the form.
            remark = null != remark ? remark : "";
            playerId = null != playerId ? playerId : "";

            // With no id given, the saved one is sent and parsed into the static field. A given id
            // is saved only if it parses, because the save follows the parse in the same try. A
            // non-numeric id is still posted but not remembered.
            if (null == playerId || playerId.isEmpty()) {
                playerId = SharedPreferenceUtil.get(context, App.SHARED_NAME, "playerId", "");
                if (null != playerId && !playerId.isEmpty()) {
                    try {
                        AppTrackUtil.playerId = Long.parseLong(playerId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    AppTrackUtil.playerId = Long.parseLong(playerId);
                    SharedPreferenceUtil.set(context, App.SHARED_NAME, "playerId", playerId);
                } catch (Exception e) {
                }
            }

            // A new client is built for each report.
            final OkHttpClient client = new OkHttpClient();

            FormBody formBody = new FormBody.Builder()
                    .add("launchUuid", launchUuid)
                    .add("oaid", oaid)
                    .add("imei", imei)
                    .add("androidId", androidId)
                    .add("imsi", imsi)
                    .add("version", version)
                    .add("deviceId", deviceIdStr)
                    .add("remark", remark)
                    .add("playerId", playerId)
                    .add("status", Integer.toString(status))
                    .add("platform", AppConst.platform)
                    .build();

            Request request = new Request.Builder()
                    .url(AppConst.appTrackUrl)
                    .post(formBody)
                    .build();

            Call call = client.newCall(request);
            // enqueue runs the post on OkHttp's worker threads; the callbacks only log and never
            // read the response body.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "recordData onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d(TAG, "recordData onResponse");
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
