package com.game.ad;

import com.game.AppConst;
import com.game.GameTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdsTest extends GameTestBase {

    @Before
    public void resetRewardThrottle() throws Exception {
        // lastRewardLoadTimeMs is static, so reflection sets it to 0 with a null target; without
        // this, a load left over from an earlier test would make the next load count as too
        // frequent.
        java.lang.reflect.Field last = AdActivity.class.getDeclaredField("lastRewardLoadTimeMs");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void clearEcpm() {
        System.clearProperty("gromore.ecpm");
    }

    private static List<String> rewardStates() {
        // Keeps each onRewardedVideoBack script and cuts it down to its "state" value, in log
        // order. For example, a script holding {"state":"cached","data":"1234"} gives "cached".
        return scripts().stream().filter(s -> s.contains("onRewardedVideoBack"))
                .map(s -> s.replaceAll(".*\"state\":\"(\\w+)\".*", "$1")).collect(Collectors.toList());
    }

    /**
     * Counts the log messages of the tag that contain the text anywhere.
     */
    private static long count(String tag, String text) {
        return logs(tag).stream().filter(msg -> msg.contains(text)).count();
    }

    @Test
    public void rewardedVideoLoadsByOrientationAndShows() throws Exception {
        // The gromore.ecpm property sets the eCPM the ad reports, which the cached state then
        // carries as its data.
        System.setProperty("gromore.ecpm", "1234");
        Robolectric.buildActivity(AdActivity.class).setup();
        // Orientation 2 selects reward_horizontal_unit_id, and the load log line shows every slot
        // field passed through.
        AdActivity.loadRewardAd(2, "user1", "coin", 10, "extra1", 2);
        await(() -> rewardStates().contains("cached"));
        assertTrue(logs("GroMore").contains("GMRewardAd load unit=" + AppConst.reward_horizontal_unit_id
                + " userID=user1 rewardName=coin rewardAmount=10 customData={gromoreExtra=extra1} orientation=2"));
        assertTrue(scripts().stream().anyMatch(s -> s.contains("{\"state\":\"cached\",\"data\":\"1234\"}")));

        AdActivity.showRewardAd();
        await(() -> rewardStates().contains("closed"));
        // A full load and show gives these six states in this order, the first two from the load.
        assertEquals(Arrays.asList("loaded", "cached", "call", "showed", "reward", "closed"), rewardStates());
        // One script carries the eCPM joined to the unit id with a dash, here "1234-" followed by
        // the horizontal unit id.
        assertTrue(scripts().stream().anyMatch(s -> s.contains("\"data\":\"1234-" + AppConst.reward_horizontal_unit_id + "\"")));
        // Scripts reach the game on the GL thread through cc.vv.sdkManager.onRewardedVideoBack.
        assertTrue(scripts().get(0).startsWith("[GLThread] cc.vv.sdkManager.onRewardedVideoBack('"));

        // A second show with no load in between answers showFail.
        AdActivity.showRewardAd();
        await(() -> rewardStates().contains("showFail"));

        // Clears the throttle again so the next load is not refused as too soon.
        resetRewardThrottle();
        AdActivity.loadRewardAd(1, "user1", "coin", 10, "extra1", 2);
        // Orientation 1 selects the vertical unit; the trailing space makes the match exact on
        // that unit id.
        await(() -> count("GroMore", "GMRewardAd load unit=" + AppConst.reward_vertical_unit_id + " ") == 1);
    }

    @Test
    public void aSecondRewardLoadWithinTheRetryIntervalIsRefused() throws Exception {
        Robolectric.buildActivity(AdActivity.class).setup();
        // Until the config answer lands, AppConst values can still change under the test.
        awaitConfig();
        AdActivity.loadRewardAd(1, "u", "coin", 1, "", 2);
        assertTrue(AdActivity.isLoadingRewardAd());
        // A second load within the retry interval is refused: the load log still shows one load,
        // and one "too frequent" message is logged.
        AdActivity.loadRewardAd(1, "u", "coin", 1, "", 2);
        assertEquals(1, count("GroMore", "GMRewardAd load"));
        assertEquals(1, count("TMediationSDK_DEMO_", "激励视频请求太频繁"));

        // A timeout of -1 makes the pending load count as expired, so isLoadingRewardAd turns
        // false; restoring 10000 lets the load finish normally.
        AppConst.maxRewardedTimeOutMs = -1;
        assertFalse(AdActivity.isLoadingRewardAd());
        AppConst.maxRewardedTimeOutMs = 10000;
        await(() -> rewardStates().contains("cached"));
        assertFalse(AdActivity.isLoadingRewardAd());
    }

    @Test
    public void aFailedRewardLoadAnswersLoadFailOrRetriesAndIsReported() throws Exception {
        // An empty unit id makes every load fail with 40004 "ad unit id is empty".
        AppConst.reward_vertical_unit_id = "";
        Robolectric.buildActivity(AdActivity.class).setup();
        // With a last argument of 1, the failure is answered as loadFail and reported with adType
        // "1".
        AdActivity.loadRewardAd(1, "u", "coin", 1, "", 1);
        await(() -> rewardStates().contains("loadFail"));
        Map<String, String> report = awaitForm("/ad/report", "adType", "1");
        assertEquals("40004", report.get("errorCode"));
        assertEquals("ad unit id is empty", report.get("errorMessage"));
        assertEquals("激励视频加载失败", report.get("remark"));

        int reports = server.forms("/ad/report").size();
        resetRewardThrottle();
        // With a last argument of 2, the load is retried maxRewardedRetryTimes times and each
        // failure is reported, yet the game hears no new state: rewardStates still holds only the
        // first loadFail.
        AdActivity.loadRewardAd(1, "u", "coin", 1, "", 2);
        await(() -> count("GroMore", "GMRewardAd load") == 1 + AppConst.maxRewardedRetryTimes);
        await(() -> server.forms("/ad/report").size() == reports + AppConst.maxRewardedRetryTimes);
        assertEquals(1, rewardStates().size());
    }

    @Test
    public void interstitialShowsOnceLoadedAndAFailureIsReported() throws Exception {
        Robolectric.buildActivity(AdActivity.class).setup();
        // Loads and then shows as soon as the ad is loaded; the close log ends the wait.
        AdActivity.loadAndShowInterstitialAd();
        await(() -> logs("TMediationSDK_DEMO_").contains("onInterstitialClosed"));
        assertTrue(logs("TMediationSDK_DEMO_").contains("onInterstitialShow"));
        assertTrue(logs("GroMore").contains("GMInterstitialAd load unit=" + AppConst.interstitial_unit_id + " "));

        // With an empty unit id, the next activity's load fails and is reported with adType "2".
        AppConst.interstitial_unit_id = "";
        Robolectric.buildActivity(AdActivity.class).setup();
        AdActivity.loadAndShowInterstitialAd();
        assertEquals("2", awaitForm("/ad/report", "remark", "插屏广告加载失败").get("adType"));
    }

    @Test
    public void fullScreenShowsWhenCachedElseLoadsAndShowsThenPreloadsTheNext() throws Exception {
        Robolectric.buildActivity(AdActivity.class).setup();
        // The first call shows at once, since setup has already cached an ad; the second call
        // shows only later, so the show count stays at 1 until the await.
        AdActivity.loadAndShowInterstitialFullAd();
        assertEquals(1, count("GroMore", "GMInterstitialFullAd show"));
        AdActivity.loadAndShowInterstitialFullAd();
        assertEquals(1, count("GroMore", "GMInterstitialFullAd show"));
        await(() -> count("TMediationSDK_DEMO_", "onInterstitialFullShow") == 2);
        // The load count settles at 4, with each show followed by a preload of the next ad.
        await(() -> count("GroMore", "GMInterstitialFullAd load") == 4);

        // The preload made during setup fails without any call from the game, and it is reported
        // with adType "2".
        AppConst.interstitial_full_unit_id = "";
        Robolectric.buildActivity(AdActivity.class).setup();
        assertEquals("2", awaitForm("/ad/report", "remark", "插全屏广告加载失败").get("adType"));
    }
}
