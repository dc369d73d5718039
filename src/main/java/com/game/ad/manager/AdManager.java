package com.game.ad.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.game.AppConst;

/**
 * What the four ad managers share: the activity, the callback that hears each load, the last ad
 * they loaded, its logs and its release.
 */
abstract class AdManager<A extends GMBaseAd, C> {
    protected final Activity mActivity;
    protected final C mLoadCallback;
    /**
     * The latest ad from a load; null before one and after destroy().
     */
    protected A mAd;

    AdManager(Activity activity, C loadCallback) {
        mActivity = activity;
        mLoadCallback = loadCallback;
    }

    /**
     * Logs nothing before a load.
     */
    public void printLoadAdInfo() {
        if (mAd != null) {
            Log.d(AppConst.TAG, "load ad info: " + mAd.getShowEcpm());
        }
    }

    public void printLoadFailAdnInfo() {
        if (mAd != null) {
            Log.d(AppConst.TAG, "load fail adn info: " + mAd.getAdLoadInfoList());
        }
    }

    /**
     * Takes the ad as a parameter so AdFeedManager can log an ad that isn't mAd.
     */
    protected void printShowInfo(GMBaseAd ad) {
        if (ad != null) {
            Log.d(AppConst.TAG, "show ad info: " + ad.getShowEcpm());
        }
    }

    public void destroy() {
        if (mAd != null) {
            mAd.destroy();
            // Cleared so a second destroy() and the print methods do nothing for the released ad.
            mAd = null;
        }
    }
}
