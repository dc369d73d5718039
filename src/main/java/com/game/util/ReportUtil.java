/*
 * Posts one ad-error record per call to the ad report endpoint, asynchronously, with only the
 * response logged. Each record carries startId, which is fixed when the class loads and so shared
 * by every report from one launch. It also carries AppUtil's current deviceId, sent as 0 when none
 * is known yet.
 */
package com.game.util;

import android.util.Log;

import com.game.AppConst;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ReportUtil {

    private static String TAG = "ReportUtil";

    // 每次启动游戏时间
    public static final long startId = System.currentTimeMillis();

    /**
     * 广告错误记录上传
     *
     * @param adType
     * @param errorCode
     * @param errorMessage
     * @param remark
     */
    public static void reportAdError(int adType, int errorCode, String errorMessage, String remark) {
        try {

            // No ID yet means "0" is sent rather than leaving the field out.
            Long deviceId = AppUtil.getDeviceId();
            if (deviceId == null) {
                deviceId = 0L;
            }

            // A new default client per report; with no timeouts set here, the client's defaults
            // apply.
            OkHttpClient client = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("adType", Integer.toString(adType))
                    .add("startId", Long.toString(startId))
                    .add("deviceId", Long.toString(deviceId))
                    .add("platform", AppConst.platform)
                    .add("errorCode", Integer.toString(errorCode))
                    .add("errorMessage", errorMessage)
                    .add("remark", remark)
                    .build();
            Request request = new Request.Builder()
                    .url(AppConst.adReportUrl)
                    .post(body).build();
            Call call = client.newCall(request);
            // Failures and replies are only logged; nothing is retried or returned to the caller.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "广告加载失败记录上传失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();

                    Log.d(TAG, "广告加载失败记录上传返回: "+result);

                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
