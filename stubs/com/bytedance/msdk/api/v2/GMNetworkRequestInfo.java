/* Stand-in for the GroMore ad SDK: the ad network's app id and slot id, for a splash request made before the config arrives. */
package com.bytedance.msdk.api.v2;

public abstract class GMNetworkRequestInfo {
    private final String appId;
    private final String adNetworkSlotId;

    protected GMNetworkRequestInfo(String appId, String adNetworkSlotId) {
        this.appId = appId;
        this.adNetworkSlotId = adNetworkSlotId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdNetworkSlotId() {
        return adNetworkSlotId;
    }
}
