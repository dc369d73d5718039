/* Stand-in for the GroMore ad SDK: the Pangle network's request info. */
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class PangleNetworkRequestInfo extends GMNetworkRequestInfo {

    public PangleNetworkRequestInfo(String appId, String adNetworkSlotId) {
        super(appId, adNetworkSlotId);
    }
}
