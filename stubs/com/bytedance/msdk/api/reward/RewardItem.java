/* Stand-in for the GroMore ad SDK: the reward of a watched video, with the data GroMore's server-side check gives. */
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    private final Map<String, Object> customData;
    private boolean verified;

    public RewardItem(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    /** Whether the reward passed GroMore's check; here each reward passes once. */
    public boolean rewardVerify() {
        boolean first = !verified;
        verified = true;
        return first;
    }
}
