/* Stand-in for the GroMore ad SDK: an interstitial. Showing plays show, then close. */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;

public class GMInterstitialAd extends GMBaseAd {
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMInterstitialAdLoadCallback callback) {
        load("", callback::onInterstitialLoadFail, callback::onInterstitialLoad);
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored in this stub, which only posts the listener calls; the real SDK
     * shows the interstitial over that activity.
     */
    public void showAd(Activity activity) {
        GMInterstitialAdListener shown = listener;
        play(shown::onInterstitialShow, shown::onInterstitialClosed);
    }
}
