/* Stand-in for the GroMore ad SDK: the request of a rewarded video: who is rewarded, with what, and the extra data. */
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

public class GMAdSlotRewardVideo {
    private String userID;
    private String rewardName;
    private int rewardAmount;
    private Map<String, String> customData;
    private int orientation;

    public Map<String, String> getCustomData() {
        return customData;
    }

    @Override
    public String toString() {
        return "userID=" + userID + " rewardName=" + rewardName + " rewardAmount=" + rewardAmount
                + " customData=" + customData + " orientation=" + orientation;
    }

    public static class Builder {
        private final GMAdSlotRewardVideo slot = new GMAdSlotRewardVideo();

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setCustomData(Map<String, String> customData) {
            slot.customData = customData;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return slot;
        }
    }
}
