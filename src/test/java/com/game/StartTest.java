package com.game;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.util.SharedPreferenceUtil;
import com.game.ad.AdActivity;
import com.game.ad.App;
import com.game.util.AppUtil;
import com.xiaomenbao.dwttl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTestBase {

    @Test
    public void appAndAdActivityStartFromTheManifest() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be AdActivity, so the rest of the test runs the real start
        // path.
        assertEquals(AdActivity.class.getName(), launch.getComponent().getClassName());
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, launch).setup().get();

        // By the time the activity is set up, App has copied these strings from resources into
        // AppConst.
        assertEquals(app.getString(R.string.app_name), AppConst.app_name);
        assertEquals(app.getString(R.string.feed_unit_id), AppConst.feed_unit_id);
        String base = app.getString(R.string.baseServerUrl);
        assertEquals(base, AppConst.baseServerUrl);
        // Each endpoint is baseServerUrl with a fixed path appended, so changing the base moves
        // all of them.
        assertEquals(base + "/device/report", AppConst.deviceReportUrl);
        assertEquals(base + "/splash/show", AppConst.splashShowUrl);
        assertEquals(base + "/ad/report", AppConst.adReportUrl);
        assertEquals(base + "/app/track", AppConst.appTrackUrl);
        assertEquals(base + "/upgrade/check", AppConst.upgradeCheckUrl);
        assertEquals(base + "/game/config", AppConst.gameConfigUrl);
        assertEquals(base + "/user/read", AppConst.userReadUrl);
        assertEquals(base + "/user/privacy", AppConst.userPrivacyUrl);
        assertEquals(app.getString(R.string.provider_authorities), AppConst.provider_authorities);

        // The launch id is 32 lower-case hex digits, and App stores the same value under
        // "launchId".
        assertTrue(App.LAUNCH_UUID.matches("[0-9a-f]{32}"));
        assertEquals(App.LAUNCH_UUID, SharedPreferenceUtil.get(app, App.SHARED_NAME, "launchId"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Track reports with status "0" and status "2" both reach the server; each awaitForm waits
        // for its own match among all forms on the path.
        awaitForm("/app/track", "status", "0");
        awaitForm("/app/track", "status", "2");
        awaitForm("/game/config", "versionCode", "1");
        // Reads the device id only once a report has arrived and the id is set; it must equal the
        // copy stored in "app-data".
        await(() -> server.forms("/device/report").size() > 0 && AppUtil.getDeviceId() != null);
        assertEquals(AppUtil.getDeviceId().toString(), SharedPreferenceUtil.get(app, "app-data", "deviceId"));

        // The start caches a full-screen ad and loads a feed ad, and both success logs must
        // appear.
        await(() -> logs("TMediationSDK_DEMO_").contains("onFullVideoCached....缓存成功！"));
        await(() -> logs("TMediationSDK_DEMO_").contains("AdActivity 广告加载成功！"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The feed container is the last child added to the content view, and it is pinned to the
        // bottom.
        FrameLayout feed = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) feed.getLayoutParams()).gravity);
    }

    @Test
    @Config(application = GuideDoneApp.class)
    public void theDeviceSdkIsSetUpOnceTheGuideIsDone() throws Exception {
        Robolectric.buildActivity(AdActivity.class).setup();
        AppUtil.getDeviceToken("onToken");
        await(() -> scripts().stream().anyMatch(s -> s.contains("onToken('{\"code\":10000,")));
    }
}
