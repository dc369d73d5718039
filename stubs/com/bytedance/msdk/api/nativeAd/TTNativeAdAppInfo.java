/* Stand-in for the GroMore ad SDK: the facts of the app a download ad offers, from the ad's material (stubs' GMNativeAd). */
package com.bytedance.msdk.api.nativeAd;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class TTNativeAdAppInfo {
    private final JSONObject info;

    public TTNativeAdAppInfo(JSONObject info) {
        this.info = info;
    }

    public String getAppName() {
        return info.optString("appName");
    }

    public String getAuthorName() {
        return info.optString("authorName");
    }

    public long getPackageSizeBytes() {
        return info.optLong("packageSizeBytes");
    }

    public String getPermissionsUrl() {
        return info.optString("permissionsUrl");
    }

    public String getPrivacyAgreement() {
        return info.optString("privacyAgreement");
    }

    public String getVersionName() {
        return info.optString("versionName");
    }

    public Map<String, String> getPermissionsMap() {
        JSONObject permissions = info.optJSONObject("permissions");
        if (permissions == null) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (java.util.Iterator<String> keys = permissions.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, permissions.optString(key));
        }
        return map;
    }
}
