/*
 * Stand-in for the GroMore ad SDK: the native (feed) ad loader. Each ad it serves takes its
 * material from the system property "gromore.native", a JSON object read at each load (see
 * GMNativeAd for its keys).
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd extends GMBaseAd {
    private final Activity activity;

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        super(adUnitId);
        this.activity = activity;
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        load(adSlot.toString(), callback::onAdLoadedFail, () -> {
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                try {
                    ads.add(new GMNativeAd(activity, adUnitId, new JSONObject(System.getProperty("gromore.native", "{}"))));
                } catch (JSONException e) {
                    throw new IllegalArgumentException("gromore.native is not a JSON object", e);
                }
            }
            callback.onAdLoaded(ads);
        });
    }
}
