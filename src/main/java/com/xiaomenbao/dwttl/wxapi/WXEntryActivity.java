/*
 * Runs WeChat login in one activity. On a fresh start it sends an auth request with the user-info
 * scope and closes. When an intent carrying WeChat's answer arrives, handleIntent routes it to
 * onResp, which passes the code or "fail" to the game through the static callback name and then
 * closes. The callback must be set before the activity starts.
 */
package com.xiaomenbao.dwttl.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.game.AppConst;
import com.game.util.AppUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录: started by AdActivity.callWxLogin, it asks WeChat for an auth code. WeChat's answer
 * comes back to this activity, and the game's callback gets the code, or "fail".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * Sent to the game in place of a code whenever the request can't be sent or the answer is not
     * a successful auth.
     */
    public static final String FAIL = "fail";
    /** The game's callback for the login answer. */
    public static String callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the app id on every create, before the intent is checked or a request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConst.wechat_app_id, false);
        api.registerApp(AppConst.wechat_app_id);
        // 微信回调时处理结果, 否则发起授权请求
        if (!api.handleIntent(getIntent(), this)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wx_login";
            // When the request can't be handed over, no answer will come back, so the game is told
            // "fail" here.
            if (!api.sendReq(req)) {
                Log.e(TAG, "WeChat auth request not sent");
                AppUtil.sendResponseToCocos(callback, FAIL);
            }
            // Closes whether or not the request went out.
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp errCode=" + resp.errCode);
        // Only a successful SendAuth response carries a code; a cancel, a denial or any other
        // response type gives "fail".
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            AppUtil.sendResponseToCocos(callback, ((SendAuth.Resp) resp).code);
        } else {
            AppUtil.sendResponseToCocos(callback, FAIL);
        }
        finish();
    }
}
