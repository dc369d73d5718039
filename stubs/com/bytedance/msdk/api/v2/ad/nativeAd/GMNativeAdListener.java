/* Stand-in for the GroMore ad SDK: told when a native ad shows or is clicked. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdClick();

    void onAdShow();
}
