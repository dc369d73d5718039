/*
 * Returns Pangle network request info built from the given app id and placement id, typed as the
 * general interface.
 */
package com.game.ad.util;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

//开屏工具类
public class SplashUtils {

    //头条开屏参数
    public static GMNetworkRequestInfo getGMNetworkRequestInfo(String appId, String placementId) {

        return new PangleNetworkRequestInfo(appId, placementId);
    }
}
