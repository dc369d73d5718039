/*
 * Robolectric tests of the app's device-identity, tracking, ad-error and config paths, run against
 * the test server and the game's script log. Before each test, start() launches AdActivity, waits
 * for the config and then for a positive device id, so each test begins with an id already known.
 * Posted forms are read back per path through server.forms, in the order they arrived. Answers to
 * the game come back as scripts prefixed "[GLThread] ", with the callback name the test passed and
 * the result quoted as its argument.
 */
package com.game.util;

import android.app.Application;
import android.content.ContextWrapper;

import com.android.util.SharedPreferenceUtil;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.game.AppConst;
import com.game.GameTestBase;
import com.game.ad.AdActivity;
import com.game.ad.App;
import com.game.ad.util.AppTrackUtil;
import com.game.ad.util.SplashUtils;

import net.security.device.api.SecurityDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeviceTest extends GameTestBase {
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AdActivity.class).setup();
        awaitConfig();
        // getDeviceId() can be null until startup has stored an id, so the null check must come
        // before the comparison.
        await(() -> AppUtil.getDeviceId() != null && AppUtil.getDeviceId() > 0);
    }

    @After
    public void clearOaid() {
        // The OAID is read from this property, so clearing it stops one test's OAID from reaching
        // the next test.
        System.clearProperty("msa.oaid");
    }

    private static void awaitScript(String script) throws InterruptedException {
        await(() -> scripts().contains("[GLThread] " + script));
    }

    @Test
    public void aStoredDeviceIdIsAnsweredWithoutARequest() throws Exception {
        // With a positive id stored, asking for the id must answer at once. The sleep lets any
        // report started by setting the id finish before the reports are counted.
        AppUtil.setDeviceId(4242);
        Thread.sleep(200);
        int reports = server.forms("/device/report").size();
        AppUtil.getDeviceId("onId");
        awaitScript("onId('4242')");
        Thread.sleep(200);
        // The count is taken again after a pause, so a late report would still show up as a
        // change.
        assertEquals(reports, server.forms("/device/report").size());
    }

    @Test
    public void withoutAStoredIdTheDeviceIsReportedAndTheReturnedIdStoredAndAnswered() throws Exception {
        // An id of 0 counts as no stored id, so asking for it has to report the device and wait
        // for the server's id.
        AppUtil.setDeviceId(0);
        int reports = server.forms("/device/report").size();
        AppUtil.getDeviceId("onId");
        await(() -> scripts().stream().anyMatch(s -> s.startsWith("[GLThread] onId(")));
        String id = SharedPreferenceUtil.get(app, "app-data", "deviceId");
        assertTrue(Long.parseLong(id) > 0);
        assertTrue(scripts().contains("[GLThread] onId('" + id + "')"));
        // Taking the form at index "reports" picks the first report sent after the count was
        // taken.
        Map<String, String> form = server.forms("/device/report").get(reports);
        // With no id the report sends an empty deviceId, unlike the ad error report, which sends
        // "0".
        assertEquals("", form.get("deviceId"));
        assertEquals("android", form.get("deviceFrom"));
        assertEquals("false", form.get("isChanged"));
        assertTrue(form.keySet().containsAll(java.util.Arrays.asList("oaid", "androidId", "imei", "imsi", "idType")));
    }

    @Test
    public void theDeviceTokenAnswersEachPath() throws Exception {
        // Each token answer ends with the device id field and the closing brace of its JSON.
        String deviceId = ",\"deviceId\":" + AppUtil.getDeviceId() + "}";
        AppUtil.getDeviceToken("onToken");
        awaitScript("onToken('{\"code\":" + SecurityDevice.NOT_INITIALISED + deviceId + "')");
        // The four calls go through each case in turn: uninitialised, an empty key (-1, token
        // "null"), a context with no base (-2, token "error"), and a working init (10000).
        SecurityDevice.getInstance().init(app, "", code -> { });
        AppUtil.getDeviceToken("onToken");
        awaitScript("onToken('{\"code\":-1,\"token\":\"null\"" + deviceId + "')");
        SecurityDevice.getInstance().init(new ContextWrapper(null), "key", code -> { });
        AppUtil.getDeviceToken("onToken");
        awaitScript("onToken('{\"code\":-2,\"token\":\"error\"" + deviceId + "')");
        SecurityDevice.getInstance().init(app, "key", code -> { });
        AppUtil.getDeviceToken("onToken");
        // The token must be 36 characters of hex digits and dashes, which is the shape of a UUID.
        await(() -> scripts().stream().anyMatch(s -> s.matches(".*onToken\\('\\{\"code\":10000,\"token\":\"[0-9a-f-]{36}\".*")));
    }

    @Test
    public void appFactsComeFromTheManifest() throws Exception {
        AppUtil.getAppName("onName");
        awaitScript("onName('Game')");
        assertEquals("1.0.0", AppUtil.getVersionName());
        assertEquals(1, AppUtil.getVersionCode());
        assertEquals("com.xiaomenbao.dwttl", AppUtil.getPackageName());
    }

    @Test
    public void recordDataPostsTheTrackAndKeepsThePlayerId() throws Exception {
        // The arguments are status, remark and player id. awaitForm waits for the /app/track form
        // whose remark is "level".
        AppTrackUtil.recordData(5, "level", "77");
        Map<String, String> form = awaitForm("/app/track", "remark", "level");
        assertEquals(App.LAUNCH_UUID, form.get("launchUuid"));
        assertEquals("5", form.get("status"));
        assertEquals("77", form.get("playerId"));
        assertEquals("1.0.0", form.get("version"));
        assertEquals(AppUtil.getDeviceId().toString(), form.get("deviceId"));
        assertEquals("android", form.get("platform"));
        assertTrue(form.keySet().containsAll(java.util.Arrays.asList("oaid", "imei", "androidId", "imsi")));
        assertEquals(77, AppTrackUtil.getPlayerId());

        // An empty player id does not replace the one kept before, so the form still carries 77.
        AppTrackUtil.recordData(6, "next", "");
        assertEquals("77", awaitForm("/app/track", "remark", "next").get("playerId"));
        assertEquals("android", AppTrackUtil.getPlatform());
        assertFalse(AppTrackUtil.isAuthApk());
    }

    @Test
    public void reportAdErrorPostsTheError() throws Exception {
        // The id is set to 0 so the form's deviceId is known in advance.
        AppUtil.setDeviceId(0);
        ReportUtil.reportAdError(3, 7, "no fill", "feed");
        Map<String, String> form = awaitForm("/ad/report", "remark", "feed");
        assertEquals("3", form.get("adType"));
        assertEquals(Long.toString(ReportUtil.startId), form.get("startId"));
        assertEquals("0", form.get("deviceId"));
        assertEquals("android", form.get("platform"));
        assertEquals("7", form.get("errorCode"));
        assertEquals("no fill", form.get("errorMessage"));
    }

    @Test
    public void pollingReportsAChangedIdentifier() throws Exception {
        // nanoTime makes the OAID differ from any value seen before, so polling has to treat it as
        // a change.
        String oaid = "oaid-" + System.nanoTime();
        System.setProperty("msa.oaid", oaid);
        // Setting the private last-check time to 0 makes the next poll run now instead of after
        // its interval.
        Field lastCheck = AppUtil.class.getDeclaredField("lastDeviceCheckTime");
        lastCheck.setAccessible(true);
        lastCheck.setLong(null, 0);
        Map<String, String> form = awaitForm("/device/report", "oaid", oaid);
        assertEquals("true", form.get("isChanged"));
        assertEquals("oaid", form.get("idType"));
    }

    @Test
    public void withoutAnIdTheFallbackReportIsSentOnce() throws Exception {
        String url = AppConst.deviceReportUrl;
        // Sending reports to a path that returns no id keeps the device without an id for the 3
        // seconds of the wait.
        AppConst.deviceReportUrl = url.replace("/device/report", "/device/none");
        AppUtil.setDeviceId(0);
        Thread.sleep(3000);
        // The URL is restored before the assertion so that later tests report to the real path.
        AppConst.deviceReportUrl = url;
        assertTrue(server.forms("/device/none").stream().filter(form -> "false".equals(form.get("isChanged"))).count() <= 1);
    }

    @Test
    public void loadGameConfigAppliesTheServersValuesWithinTheirBounds() throws Exception {
        String config = server.gameConfig;
        // The values that are out of range come back as 3000, 1000, 1000 and 7000. The retry count
        // of 5 is kept as sent.
        server.gameConfig = "{\"maxRewardedRetryTimes\":5,\"maxRewardedRetryMs\":1000,\"maxFeedInterval\":10,"
                + "\"maxInterFullInterval\":20,\"maxRewardedTimeOutMs\":100,\"permissionControl\":false}";
        App.loadGameConfig(app);
        // Waiting on permissionControl shows that the asynchronous load has been applied before
        // the other values are checked.
        await(() -> !AppConst.permissionControl);
        assertEquals(5, AppConst.maxRewardedRetryTimes);
        assertEquals(3000, AppConst.maxRewardedRetryMs);
        assertEquals(1000, AppConst.maxFeedInterval);
        assertEquals(1000, AppConst.maxInterFullInterval);
        assertEquals(7000, AppConst.maxRewardedTimeOutMs);

        // permissionControl is missing from this config and comes back as true, while the values
        // sent here are kept unchanged.
        server.gameConfig = "{\"maxRewardedRetryMs\":5000,\"maxFeedInterval\":2000,\"maxRewardedTimeOutMs\":8000}";
        App.loadGameConfig(app);
        await(() -> AppConst.permissionControl);
        assertEquals(5000, AppConst.maxRewardedRetryMs);
        assertEquals(2000, AppConst.maxFeedInterval);
        assertEquals(8000, AppConst.maxRewardedTimeOutMs);

        // A body that is not JSON is only logged. The sleep gives a late apply time to happen, and
        // 5000 shows the earlier values survived.
        server.gameConfig = "not json";
        App.loadGameConfig(app);
        await(() -> logs(App.class.getName()).contains("loadGameConfig onResponse=not json"));
        Thread.sleep(100);
        assertEquals(5000, AppConst.maxRewardedRetryMs);
        server.gameConfig = config;
    }

    @Test
    public void callBackToCocosRunsTheScriptOnTheGlThread() throws Exception {
        AdActivity.callBackToCocos("cc.game.pause()");
        awaitScript("cc.game.pause()");
    }

    @Test
    public void splashRequestInfoIsPangles() {
        // The splash request info is the Pangle type, and it carries the app id and slot id
        // unchanged.
        GMNetworkRequestInfo info = SplashUtils.getGMNetworkRequestInfo("app1", "slot1");
        assertTrue(info instanceof PangleNetworkRequestInfo);
        assertEquals("app1", info.getAppId());
        assertEquals("slot1", info.getAdNetworkSlotId());
    }
}
