/* Stand-in for the GroMore ad SDK: the ecpm of an ad and the network slot it came from. */
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String preEcpm;
    private final String adNetworkRitId;

    public GMAdEcpmInfo(String preEcpm, String adNetworkRitId) {
        this.preEcpm = preEcpm;
        this.adNetworkRitId = adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    @Override
    public String toString() {
        return "ecpm=" + preEcpm + ", rit=" + adNetworkRitId;
    }
}
