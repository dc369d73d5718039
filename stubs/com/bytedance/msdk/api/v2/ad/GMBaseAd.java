/*
 * Stand-in for the GroMore ad SDK: what its ads share. Loads answer on the main thread, as the
 * SDK's do: an empty unit id fails with an AdError, any other loads. The ecpm an ad carries is the
 * system property "gromore.ecpm" (none when unset). Each request is logged (tag GroMore).
 */
package com.bytedance.msdk.api.v2.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class GMBaseAd {
    protected static final String TAG = "GroMore";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String adUnitId;
    private final List<String> adLoadInfoList = new ArrayList<>();
    private boolean ready;

    protected GMBaseAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected void load(String request, Consumer<AdError> onFail, Runnable onLoad) {
        Log.i(TAG, getClass().getSimpleName() + " load unit=" + adUnitId + " " + request);
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                AdError error = new AdError(AdError.ERROR_CODE_AD_UNIT_EMPTY, "ad unit id is empty");
                adLoadInfoList.add("pangle: " + error.code + " " + error.message);
                onFail.accept(error);
                return;
            }
            ready = true;
            onLoad.run();
        });
    }

    /** Shows the ad: the listener's calls, in order, on the main thread. */
    protected void play(Runnable... calls) {
        Log.i(TAG, getClass().getSimpleName() + " show unit=" + adUnitId);
        ready = false;
        for (Runnable call : calls) {
            MAIN.post(call);
        }
    }

    protected static void post(Runnable call) {
        MAIN.post(call);
    }

    public boolean isReady() {
        return ready;
    }

    public GMAdEcpmInfo getShowEcpm() {
        String ecpm = System.getProperty("gromore.ecpm");
        return ecpm == null ? null : new GMAdEcpmInfo(ecpm, adUnitId);
    }

    public List<String> getAdLoadInfoList() {
        return adLoadInfoList;
    }

    public void destroy() {
        ready = false;
    }
}
