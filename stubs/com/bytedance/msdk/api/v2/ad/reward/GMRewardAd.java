/* Stand-in for the GroMore ad SDK: a rewarded video. Showing plays show, complete, reward and close. */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GMRewardAd extends GMBaseAd {
    private GMAdSlotRewardVideo adSlot;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        this.adSlot = adSlot;
        load(adSlot.toString(), callback::onRewardVideoLoadFail, () -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** A play-again video is not offered here, so this listener is never called. */
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    /**
     * Unlike the real SDK, which shows the video on the given activity, this stub ignores the
     * activity and only plays the listener calls through play.
     */
    public void showRewardAd(Activity activity) {
        GMRewardedAdListener shown = listener;
        Map<String, Object> customData = new HashMap<>();
        customData.put("isGroMoreServerSideVerify", true);
        customData.put("gromoreExtra", adSlot.getCustomData().get("gromoreExtra"));
        customData.put("transId", UUID.randomUUID().toString());
        play(shown::onRewardedAdShow, shown::onVideoComplete,
                () -> shown.onRewardVerify(new RewardItem(customData)), shown::onRewardedAdClosed);
    }
}
