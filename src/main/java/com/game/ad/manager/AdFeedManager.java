/*
 * Loads native feed ads. Each load builds a slot with the ad count and style, makes a new ad for
 * the unit in place of the held one, and reports results to the callback given at construction.
 */
package com.game.ad.manager;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

/** 信息流广告管理 */
public class AdFeedManager extends AdManager<GMUnifiedNativeAd, GMNativeAdLoadCallback> {
    public AdFeedManager(Activity activity, GMNativeAdLoadCallback loadCallback) {
        super(activity, loadCallback);
    }

    /** styleType: 1 模板, 2 自渲染 */
    public void loadAdWithCallback(String adUnitId, int count, int styleType) {
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdCount(count)
                .setAdStyleType(styleType)
                .build();
        // The new ad replaces the one held, so destroy and the print methods inherited from
        // AdManager act on this latest one.
        mAd = new GMUnifiedNativeAd(mActivity, adUnitId);
        mAd.loadAd(adSlot, mLoadCallback);
    }

    /**
     * Logs the eCPM of the ad actually shown, which the caller passes in and which need not be the
     * held one.
     */
    public void printShowAdInfo(GMNativeAd ad) {
        printShowInfo(ad);
    }
}
