/*
 * Walks through a WeChat login. AdActivity.callWxLogin opens WXEntryActivity, which sends the
 * request to WeChat's package and finishes. answer() then builds the intent that WeChat's reply
 * would arrive with. Each reply is fed to a new WXEntryActivity, and the test checks that the
 * game's callback gets the auth code or WXEntryActivity.FAIL.
 */
package com.xiaomenbao.dwttl.wxapi;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.game.GameTestBase;
import com.game.ad.AdActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends GameTestBase {

    /** WeChat's answer as WeChat sends it back through the SDK to the app's WXEntryActivity. */
    private static Intent answer(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        // The context reports WeChat's package name, so the SDK marks the message as coming from
        // WeChat.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The reply writes its error code and auth code into the same bundle that carries the
        // token.
        resp.toBundle(args.bundle);
        MMessageActV2.send(weChat, args);
        // send starts an activity from the wrapped application. Robolectric records that start,
        // and this returns its intent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginAsksWeChatAndAnswersTheGamesCallback() throws Exception {
        // callWxLogin starts the entry activity from the game activity, so the started intent is
        // read from that activity.
        AdActivity game = Robolectric.buildActivity(AdActivity.class).setup().get();
        AdActivity.callWxLogin("onWxLogin");
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), open.getComponent().getClassName());

        // Only onCreate runs, and that is enough for the entry activity to forward the request.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, open).create().get();
        Intent request = shadowOf(entry).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertTrue(entry.isFinishing());

        SendAuth.Resp ok = new SendAuth.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ok.code = "CODE-1";
        entry = Robolectric.buildActivity(WXEntryActivity.class, answer(ok)).create().get();
        await(() -> scripts().contains("[GLThread] onWxLogin('CODE-1')"));
        assertTrue(entry.isFinishing());

        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Robolectric.buildActivity(WXEntryActivity.class, answer(refused)).create();
        // A denied auth gets an answer too: the callback receives FAIL in place of a code.
        await(() -> scripts().contains("[GLThread] onWxLogin('" + WXEntryActivity.FAIL + "')"));
    }
}
