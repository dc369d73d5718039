/*
 * Loads full-screen interstitial ads for a unit id and keeps the latest one, so the caller can
 * show it once the load callback reports success; the print method logs its eCPM.
 */
package com.game.ad.manager;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

/** 插全屏广告管理 */
public class AdInterstitialFullManager extends AdManager<GMInterstitialFullAd, GMInterstitialFullAdLoadCallback> {
    public AdInterstitialFullManager(Activity activity, GMInterstitialFullAdLoadCallback loadCallback) {
        super(activity, loadCallback);
    }

    public void loadAdWithCallback(String adUnitId) {
        // Replaces the held ad, so the getter returns null only before the first load or after
        // destroy.
        mAd = new GMInterstitialFullAd(mActivity, adUnitId);
        mAd.loadAd(mLoadCallback);
    }

    public GMInterstitialFullAd getGMInterstitialFullAd() {
        return mAd;
    }

    public void printSHowAdInfo() {
        printShowInfo(mAd);
    }
}
