/* Stand-in for the GroMore ad SDK: a full-screen interstitial. Showing plays show, complete, then close. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;

public class GMInterstitialFullAd extends GMBaseAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMInterstitialFullAdLoadCallback callback) {
        load("", callback::onInterstitialFullLoadFail, () -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored in this stub, which only posts the listener calls; the real SDK
     * shows the ad over that activity.
     */
    public void showAd(Activity activity) {
        GMInterstitialFullAdListener shown = listener;
        play(shown::onInterstitialFullShow, shown::onVideoComplete, shown::onInterstitialFullClosed);
    }
}
