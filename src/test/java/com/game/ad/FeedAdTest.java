/*
 * Checks how AdActivity fills the bottom feed container for each native-ad material, which the
 * gromore.native system property gives as JSON. It covers template ads sized from the screen,
 * self-rendered layouts chosen by imageMode, button text chosen by interactionType, the download
 * app info, and the dislike and close paths. Each test starts a fresh activity and takes the
 * container as the content view's last child.
 */
package com.game.ad;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.AppConst;
import com.game.GameTestBase;
import com.game.ad.util.UIUtils;
import com.xiaomenbao.dwttl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class FeedAdTest extends GameTestBase {
    private AdActivity activity;
    private FrameLayout feed;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The feed container is the last child added to the content view.
        feed = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @After
    public void clearMaterial() {
        // Clears the material so the next test starts from the default ad.
        System.clearProperty("gromore.native");
    }

    /** Loads an ad of this material, then shows it; returns what the feed container shows. */
    private View show(String material) {
        // Idles the main looper after the load and again after the show, so the callback and the
        // view build finish before the container is read; an empty container gives null.
        System.setProperty("gromore.native", material);
        AdActivity.loadFeedAd();
        ShadowLooper.idleMainLooper();
        AdActivity.loadAndShowFeedAd();
        ShadowLooper.idleMainLooper();
        return feed.getChildCount() == 0 ? null : feed.getChildAt(0);
    }

    private static String text(View ad, int id) {
        return ad.<TextView>findViewById(id).getText().toString();
    }

    private int dp(View ad, int id) {
        // Converts a view's height from pixels back to dp with the screen density; for example,
        // 160 px at density 2 gives 80.
        return Math.round(ad.findViewById(id).getLayoutParams().height / activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void feedAdsShowInTheBottomContainerByKind() {
        // A template ad with no size fields fills the screen width at half that height; for
        // example, a 1080 px screen gives 1080 by 540.
        View express = show("{\"express\":true}").findViewById(R.id.iv_listitem_express);
        ViewGroup.LayoutParams size = ((ViewGroup) express).getChildAt(0).getLayoutParams();
        assertEquals(UIUtils.getScreenWidth(activity), size.width);
        assertEquals(UIUtils.getScreenWidth(activity) / 2, size.height);
        // Sizes of -1 and -2 pass through unchanged as MATCH_PARENT and WRAP_CONTENT.
        express = show("{\"express\":true,\"expressWidth\":-1,\"expressHeight\":-2}").findViewById(R.id.iv_listitem_express);
        size = ((ViewGroup) express).getChildAt(0).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, size.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.height);

        // imageMode 2 uses the small-image layout with an 80 dp image. Fields missing from the
        // material fall back to the default source and button texts, and the app info block is
        // hidden.
        View small = show("{\"imageMode\":2,\"title\":\"T\",\"description\":\"D\"}");
        assertEquals(80, dp(small, R.id.iv_listitem_image));
        assertEquals("T", text(small, R.id.tv_listitem_ad_title));
        assertEquals("D", text(small, R.id.tv_listitem_ad_desc));
        assertEquals("广告来源", text(small, R.id.tv_listitem_ad_source));
        assertEquals("立即下载", text(small, R.id.btn_listitem_creative));
        assertEquals(View.GONE, small.findViewById(R.id.app_info).getVisibility());

        // imageMode 3 uses the large-image layout at 160 dp. With appInfo present, the info block
        // shows, the package size stays in bytes, and each permission is printed as "name : value
        // " followed by a line break.
        View large = show("{\"imageMode\":3,\"source\":\"S\",\"actionText\":\"去下载\",\"appInfo\":{\"appName\":\"A\","
                + "\"authorName\":\"B\",\"packageSizeBytes\":1024,\"versionName\":\"2.0\",\"permissions\":{\"camera\":\"相机\"}}}");
        assertEquals(160, dp(large, R.id.iv_listitem_image));
        assertEquals("S", text(large, R.id.tv_listitem_ad_source));
        assertEquals("去下载", text(large, R.id.btn_listitem_creative));
        assertEquals(View.VISIBLE, large.findViewById(R.id.app_info).getVisibility());
        assertEquals("应用名称：A", text(large, R.id.app_name));
        assertEquals("开发者：B", text(large, R.id.author_name));
        assertEquals("包大小：1024", text(large, R.id.package_size));
        assertEquals("版本号：2.0", text(large, R.id.version_name));
        assertEquals("权限内容:camera : 相机 \n", text(large, R.id.permissions_content));

        // imageMode 4 uses a three-image group, and interactionType 2 gives "查看详情".
        View group = show("{\"imageMode\":4,\"interactionType\":2,\"imageList\":[\"a\",\"b\",\"c\"]}");
        assertNotNull(group.findViewById(R.id.iv_listitem_image3));
        assertEquals("查看详情", text(group, R.id.btn_listitem_creative));

        // Modes 5 and 15 both use the video layout with one media view each, and interactionType 5
        // gives "立即拨打"; each video logs one onVideoStart, two in all.
        for (int mode : new int[]{5, 15}) {
            View video = show("{\"imageMode\":" + mode + ",\"interactionType\":5}");
            assertEquals(1, video.<ViewGroup>findViewById(R.id.iv_listitem_video).getChildCount());
            assertEquals("立即拨打", text(video, R.id.btn_listitem_creative));
        }
        assertEquals(2, logs("TMediationSDK_DEMO_").stream().filter("onVideoStart"::equals).count());

        // imageMode 16 uses the vertical image at 200 dp, where interactionType 3 shows the
        // material's own actionText.
        View vertical = show("{\"imageMode\":16,\"interactionType\":3,\"actionText\":\"看看\"}");
        assertEquals(200, dp(vertical, R.id.iv_listitem_image));
        assertEquals("看看", text(vertical, R.id.btn_listitem_creative));
        // interactionType 1 hides the button altogether.
        vertical = show("{\"imageMode\":16,\"interactionType\":1}");
        assertEquals(View.GONE, vertical.findViewById(R.id.btn_listitem_creative).getVisibility());

        // After closeFeedAd, showing an imageMode 7 material leaves the container empty.
        AdActivity.closeFeedAd();
        assertEquals(null, show("{\"imageMode\":7}"));
    }

    @Test
    public void dislikeRemovesTheAdAndCloseEmptiesTheContainerAndLoadsTheNext() {
        View ad = show("{\"imageMode\":3}");
        // The dislike button opens a dialog, and picking its first item removes the ad at once.
        ad.findViewById(R.id.iv_listitem_dislike).performClick();
        AlertDialog dislike = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dislike).clickOnItem(0);
        assertEquals(0, feed.getChildCount());

        show("{\"imageMode\":3}");
        assertEquals(1, feed.getChildCount());
        // Counts the SDK log lines so that the single new load after closing can be seen.
        long loads = logs("GroMore").size();
        // Closing empties the container and starts exactly one more feed load.
        AdActivity.closeFeedAd();
        ShadowLooper.idleMainLooper();
        assertEquals(0, feed.getChildCount());
        assertEquals(loads + 1, logs("GroMore").size());
    }

    @Test
    public void aFailedFeedLoadIsReported() throws Exception {
        // An empty unit id makes the feed load during setup fail, and it is reported with adType
        // "3".
        AppConst.feed_unit_id = "";
        Robolectric.buildActivity(AdActivity.class).setup();
        assertEquals("3", awaitForm("/ad/report", "remark", "信息流广告加载失败").get("adType"));
    }
}
