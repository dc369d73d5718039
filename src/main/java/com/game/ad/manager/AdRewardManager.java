/*
 * Loads rewarded videos. The slot carries the user, reward name and amount, orientation and a
 * custom-data map. The ad made for the unit is kept for the caller to show after the load callback
 * fires.
 */
package com.game.ad.manager;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

/** 激励视频广告管理 */
public class AdRewardManager extends AdManager<GMRewardAd, GMRewardedAdLoadCallback> {
    public AdRewardManager(Activity activity, GMRewardedAdLoadCallback loadCallback) {
        super(activity, loadCallback);
    }

    /** orientation: 1 竖版, 2 横版. The extra reaches the ad network as gromoreExtra. */
    public void laodAdWithCallback(String adUnitId, int orientation, String userId, String rewardName, int rewardAmount, String extra) {
        // The extra goes into the map under "gromoreExtra" as its only entry; a null extra is
        // stored as a null value, which HashMap allows.
        Map<String, String> customData = new HashMap<>();
        customData.put("gromoreExtra", extra);
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setUserID(userId)
                .setRewardName(rewardName)
                .setRewardAmount(rewardAmount)
                .setCustomData(customData)
                .setOrientation(orientation)
                .build();
        // Replaces any earlier ad, so getGMRewardAd and printSHowAdInfo act on this one from now
        // on.
        mAd = new GMRewardAd(mActivity, adUnitId);
        mAd.loadAd(adSlot, mLoadCallback);
    }

    public GMRewardAd getGMRewardAd() {
        return mAd;
    }

    public void printSHowAdInfo() {
        printShowInfo(mAd);
    }
}
