/*
 * Holds the app's configuration in public static fields that the rest of the program reads
 * directly. init copies the app name, build flags, ad unit ids and server endpoints out of Android
 * resources, and builds each endpoint from baseServerUrl plus a path resource. The numeric limits
 * and the autoSelectPrivacy, showGuide and permissionControl flags start from the defaults written
 * here. App.loadGameConfig later overwrites them from the server's response.
 */
package com.game;

import android.content.Context;
import android.content.res.Resources;

import com.qq.e.R;

public class AppConst {
    public static final String TAG_PRE     = "TMediationSDK_DEMO_";
    public static final String TAG         = "TTMediationSDK";
    /**
     * Each of these strings stays null until init runs, so code that reads them must run after
     * App.onCreate has called init.
     */
    public static       String aliyun_appkey;
    public static       String wechat_app_id;
    public static       String ad_app_id;
    public static       String app_name;
    public static       String splash_unit_id;
    public static       String reward_horizontal_unit_id;
    public static       String reward_vertical_unit_id;
    public static       String feed_unit_id;
    public static       String splash_fail_code_id;
    public static       String banner_unit_id;
    public static       String interstitial_unit_id;
    public static       String interstitial_full_unit_id;
    public static       String full_video_vertical_unit_id;
    public static       String full_video_horizontal_unit_id;
    public static       String platform;
    public static       String baseServerUrl;
    public static       String deviceReportUrl;
    public static       String splashShowUrl;
    public static       String adReportUrl;
    public static       String appTrackUrl;
    public static       String upgradeCheckUrl;
    public static       String gameConfigUrl;
    public static       String provider_authorities;
    public static       String userReadUrl;
    public static       String userPrivacyUrl;
    /**
     * These defaults apply until a config response arrives. loadGameConfig sets floors when it
     * replaces them: maxRewardedRetryMs changes only if the server value is at least 3000, the two
     * intervals are raised to at least 1000, and maxRewardedTimeOutMs is raised to at least 7000.
     * maxRewardedRetryTimes takes any value the server sends.
     */
    public static       int    maxRewardedRetryMs    = 3000;
    public static       int    maxRewardedRetryTimes = 3;
    public static       int    maxInterFullInterval  = 3000;
    public static       int    maxFeedInterval       = 3000;
    public static       int    maxRewardedTimeOutMs  = 10000;
    /**
     * 正式/测试模式
     */
    public static       boolean is_debug;
    /**
     * 是否授权包,true-是，false-不是
     */
    public static       boolean is_auth_apk;
    /**
     * 自动勾选隐私
     */
    public static       boolean autoSelectPrivacy;
    /**
     * 是否需要显示引导页
     */
    public static       boolean showGuide = true;
    /**
     * 支持权限控制(权限弹窗)
     */
    public static       boolean permissionControl = true;

    /**
     * Reads the field directly, so it returns false until a config response sets autoSelectPrivacy
     * to true.
     */
    public static boolean isAutoSelectPrivacy() {
        return autoSelectPrivacy;
    }

    /**
     * Returns null if called before init.
     */
    public static String getAppName() {
        return app_name;
    }

    /**
     * Must run before the config request is built, because loadGameConfig reads platform and
     * gameConfigUrl, which are set here. app_name comes from a different R class than every other
     * value. A missing resource makes getString or getBoolean throw Resources.NotFoundException,
     * which stops init and leaves the later fields unset.
     */
    public static void init(Context context) {
        Resources resources = context.getResources();
        app_name = resources.getString(R.string.app_name);
        is_debug = resources.getBoolean(com.xiaomenbao.dwttl.R.bool.is_debug);
        is_auth_apk = resources.getBoolean(com.xiaomenbao.dwttl.R.bool.is_auth_apk);
        aliyun_appkey = resources.getString(com.xiaomenbao.dwttl.R.string.aliyun_appkey);
        ad_app_id = resources.getString(com.xiaomenbao.dwttl.R.string.ad_app_id);
        wechat_app_id = resources.getString(com.xiaomenbao.dwttl.R.string.wechat_app_id);
        splash_unit_id = resources.getString(com.xiaomenbao.dwttl.R.string.splash_unit_id);
        reward_horizontal_unit_id  = resources.getString(com.xiaomenbao.dwttl.R.string.reward_horizontal_unit_id);
        reward_vertical_unit_id  = resources.getString(com.xiaomenbao.dwttl.R.string.reward_vertical_unit_id);
        feed_unit_id = resources.getString(com.xiaomenbao.dwttl.R.string.feed_unit_id);
        interstitial_unit_id = resources.getString(com.xiaomenbao.dwttl.R.string.interstitial_unit_id);
        interstitial_full_unit_id = resources.getString(com.xiaomenbao.dwttl.R.string.interstitial_full_unit_id);
        splash_fail_code_id = resources.getString(com.xiaomenbao.dwttl.R.string.splash_fail_code_id);
        banner_unit_id = resources.getString(com.xiaomenbao.dwttl.R.string.banner_unit_id);
        full_video_horizontal_unit_id  = resources.getString(com.xiaomenbao.dwttl.R.string.full_video_horizontal_unit_id);
        full_video_vertical_unit_id  = resources.getString(com.xiaomenbao.dwttl.R.string.full_video_vertical_unit_id);
        platform  = resources.getString(com.xiaomenbao.dwttl.R.string.platform);
        // baseServerUrl must be assigned before the lines below, which read it.
        baseServerUrl  = resources.getString(com.xiaomenbao.dwttl.R.string.baseServerUrl);
        // Endpoints are plain string concatenation with no separator added. Base "B/" with path
        // "api/x" gives "B/api/x", but base "B" with path "api/x" gives "Bapi/x", so the slash
        // must be in one of the two resources.
        deviceReportUrl  = baseServerUrl + resources.getString(com.xiaomenbao.dwttl.R.string.deviceReportUrl);
        splashShowUrl  = baseServerUrl + resources.getString(com.xiaomenbao.dwttl.R.string.splashShowUrl);
        adReportUrl  = baseServerUrl + resources.getString(com.xiaomenbao.dwttl.R.string.adReportUrl);
        appTrackUrl  = baseServerUrl + resources.getString(com.xiaomenbao.dwttl.R.string.appTrackUrl);
        upgradeCheckUrl  = baseServerUrl + resources.getString(com.xiaomenbao.dwttl.R.string.upgradeCheckUrl);
        gameConfigUrl  = baseServerUrl + resources.getString(com.xiaomenbao.dwttl.R.string.gameConfigUrl);
        // Unlike the URLs around it, provider_authorities is taken from its resource as is,
        // without the baseServerUrl prefix.
        provider_authorities  = resources.getString(com.xiaomenbao.dwttl.R.string.provider_authorities);
        userReadUrl  = baseServerUrl + resources.getString(com.xiaomenbao.dwttl.R.string.userReadUrl);
        userPrivacyUrl  = baseServerUrl + resources.getString(com.xiaomenbao.dwttl.R.string.userPrivacyUrl);
    }
}
