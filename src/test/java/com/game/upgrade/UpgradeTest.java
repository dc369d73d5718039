package com.game.upgrade;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.util.SharedPreferenceUtil;
import com.game.AppConst;
import com.game.GameTestBase;
import com.game.ad.AdActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeTest extends GameTestBase {
    /**
     * Both permissions, which are requested together when the guide is already agreed.
     */
    private static final String[] BOTH = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Turns the looper until the newest alert dialog is showing, then returns that dialog.
     */
    private static AlertDialog awaitDialog() throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void upgradeAsksForStorageThenDownloadsAndStartsTheInstall() throws Exception {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // At start the app checks for an upgrade, tagged "android", and requests storage
        // permission first.
        await(() -> shadow.getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android", server.forms("/upgrade/check").get(0).get("tag"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants the permission and then delivers the result to the activity directly.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = awaitDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle());
        assertEquals("版本 2 已发布", shadowOf(dialog).getMessage());

        // Confirming the update downloads the APK; the loop reads the started activities until one
        // with ACTION_VIEW appears.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            install[0] = next != null && Intent.ACTION_VIEW.equals(next.intent.getAction()) ? next.intent : install[0];
            return install[0] != null;
        });
        // The install intent points through the provider's cache path at updateBitNews.apk, whose
        // bytes equal the server's body.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://" + AppConst.provider_authorities + "/cache/updateBitNews.apk", install[0].getData().toString());
        File apk = new File(activity.getCacheDir(), "updateBitNews.apk");
        assertArrayEquals("apk of version 2".getBytes("UTF-8"), Files.readAllBytes(apk.toPath()));

        // A failed request, then a file that can't be made: the toast, and the progress dialog gone.
        new APKUpdateManager("http://127.0.0.1:1/none.apk", "desc", activity).APKUpdate();
        // The request to port 1 cannot connect, so confirming leads to the failure toast and the
        // progress dialog closes.
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "APK文件下载失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Replaces the APK with a non-empty directory, so the next request succeeds but the file
        // can't be written; this gives the second toast.
        assertTrue(apk.delete() && new File(apk, "held").mkdirs());
        new APKUpdateManager("http://127.0.0.1:" + GameServer.PORT + "/apk/game.apk", "desc", activity).APKUpdate();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedStorageRequestShowsTheSettingsDialog() throws Exception {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // Refusing storage shows the settings dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限设置", shadowOf(awaitDialog()).getTitle());
    }

    @Test
    @Config(application = GuideDoneApp.class)
    public void aRefusedPermissionIsKeptAndNotAskedAgain() throws Exception {
        // With no newer version and the guide agreed, the start asks for both permissions
        // together.
        server.newestVersionCode = 1;
        Application app = RuntimeEnvironment.getApplication();
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertArrayEquals(BOTH, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A refused phone-state permission is stored as "false" under phoneState.
        activity.onRequestPermissionsResult(1, BOTH, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("false", SharedPreferenceUtil.get(app, "app-data", "phoneState"));

        activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        // The next start asks only for storage; refusing it stores "false" under extStorage.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("false", SharedPreferenceUtil.get(app, "app-data", "extStorage"));

        // With both refusals stored, a third start requests nothing.
        activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Restores the version that the other tests expect.
        server.newestVersionCode = 2;
    }
}
