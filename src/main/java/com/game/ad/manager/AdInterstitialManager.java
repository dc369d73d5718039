/*
 * Loads interstitial ads per unit id, keeps the latest one for the caller to show, and sends load
 * results to the callback passed in.
 */
package com.game.ad.manager;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;

/** 插屏广告管理 */
public class AdInterstitialManager extends AdManager<GMInterstitialAd, GMInterstitialAdLoadCallback> {
    public AdInterstitialManager(Activity activity, GMInterstitialAdLoadCallback loadCallback) {
        super(activity, loadCallback);
    }

    public void loadAdWithCallback(String adUnitId) {
        // Each call builds a new ad for the unit; getInterstitialAd and printShowAdInfo then act
        // on that ad.
        mAd = new GMInterstitialAd(mActivity, adUnitId);
        mAd.loadAd(mLoadCallback);
    }

    public GMInterstitialAd getInterstitialAd() {
        return mAd;
    }

    public void printShowAdInfo() {
        printShowInfo(mAd);
    }
}
