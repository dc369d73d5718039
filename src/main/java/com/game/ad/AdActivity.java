/*
 * Runs the game activity and drives four kinds of ads: rewarded video, interstitial, full-screen
 * interstitial and a native feed banner, each through its own manager object. It also asks for
 * permissions and checks for an update at start. onCreate stores the instance in a static field,
 * builds each manager with a load callback, and preloads the full-screen and feed ads. Static
 * entry points then reach that instance and post their work to the UI thread. Load callbacks flip
 * per-ad success flags and show the ad at once when the matching show-on-load flag is set.
 * Rewarded-ad events go back to the game script as JSON state messages on the GL thread.
 */
package com.game.ad;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.util.AndroidUtil;
import com.android.util.SharedPreferenceUtil;
import com.bumptech.glide.Glide;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.game.AppConst;
import com.game.ad.manager.AdFeedManager;
import com.game.ad.manager.AdInterstitialFullManager;
import com.game.ad.manager.AdInterstitialManager;
import com.game.ad.manager.AdRewardManager;
import com.game.ad.util.AppTrackUtil;
import com.game.ad.util.UIUtils;
import com.game.upgrade.APKUpdateManager;
import com.game.util.AppUtil;
import com.game.util.ReportUtil;
import com.xiaomenbao.dwttl.R;
import com.xiaomenbao.dwttl.wxapi.WXEntryActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/** ad **/
public class AdActivity extends AppActivity {
    private static final String TAG= AppConst.TAG_PRE;
    /**
     * Set to the running instance in onCreate and read through getmContext() by every static
     * method, so a static call made before onCreate finds it null.
     */
    private static AdActivity mContext;
    /**保存展示样式**/
    private int mStyleType = 1;
    /**激励GM广告**/
    private AdRewardManager mAdRewardManager;
    /**插屏GM广告**/
    private AdInterstitialManager mAdInterstitialManager;
    /**全屏GM广告**/
    private AdInterstitialFullManager mAdInterstitialFullManager;
    /**信息流GM广告**/
    private AdFeedManager mAdFeedManager;
    /**激励广告AdUnitId**/
    private String mRewardAdUnitHorizontalId;
    /**
     * Used for every orientation other than 2; loadRewardAd picks the horizontal unit only when
     * orientation equals 2.
     */
    private String mRewardAdUnitVerticalId;
    /**插屏广告AdUnitId**/
    private String mInterstitialAdUnitId;
    /**全屏广告AdUnitId**/
    private String mInterstitialFullLAdUnitId;
    /**信息流广告AdUnitId**/
    private String mFeedAdUnitId;

    /**GroMore信息流广告对象**/
    private GMNativeAd mGMNativeAd;

    /**激励广告是否加载成功**/
    private boolean mRewardLoadSuccess;
    /**插屏广告是否加载成功**/
    private boolean mInterstitialLoadSuccess;
    /**全屏广告是否加载成功**/
    private boolean mInterstitialFullLoadSuccess;
    /**加载并展示激励广告**/
    private boolean mRewardIsLoadedAndShow;
    /**加载并展示插屏广告**/
    private boolean mInterstitialLoadAndShow;
    /**加载并展示全屏广告**/
    private boolean mInterstitialFullLoadedAndShow;
    /**信息流广告是否加载成功**/
    private boolean mFeedLoadSuccess;
    /**信息流广告是否请求并展示**/
    private boolean mFeedIsLoadedAndShow;

    /**信息流最外层容器**/
    private FrameLayout mFeedContainer;
    /**
     * Set while a storage permission request was made for an update download;
     * onRequestPermissionsResult reads it to decide whether to retry the download or open the
     * settings dialog.
     */
    public static boolean isInstallApkAsk;
    /**
     * _apkUrl and _apkDesc keep the pending download's arguments across the permission request so
     * the retry can reuse them.
     */
    public static String _apkUrl;
    public static String _apkDesc;
    /**
     * Attached to the rewarded ad at show time, not at load time; the play-again listener next to
     * it mirrors it with its own log tags.
     */
    private GMRewardedAdListener mGMRewardedAdListener;
    private GMRewardedAdListener mGMRewardedPlayAgainListener;
    /**
     * Attached by showInterstitialAd just before each show; its show and show-fail callbacks clear
     * mInterstitialLoadSuccess so a shown ad is not shown twice.
     */
    private GMInterstitialAdListener interstitialListener;
    /**
     * Attached in showInterFullAd and does nothing but log and read custom data, so the
     * full-screen flags are managed only by the load callback and by showInterFullAd itself.
     */
    private GMInterstitialFullAdListener mGMInterstitialFullAdListener;
    /**
     * Methods here call this each time instead of caching the result, so each call sees the
     * instance set by the latest onCreate.
     */
    public static AdActivity getmContext() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is created first; the feed container added later with addContentView
        // is layered on top of whatever content it sets.
        super.onCreate(savedInstanceState);
        // Must be assigned before startCheckPermission and checkNewVersion, which reach the
        // activity only through getmContext().
        mContext = this;
        //申请权限
        startCheckPermission();
        //保持屏幕，游戏不自动熄屏幕
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //APK检查更新
        checkNewVersion();

        //统计游戏加载次数
        AppTrackUtil.recordData(2,"加载游戏","");
        //--------------激励广告---------------

        // 激励广告ID，横屏
        mRewardAdUnitHorizontalId= AppConst.reward_horizontal_unit_id;
        // Both reward unit ids are read once here; later loads choose between them by orientation.
        mRewardAdUnitVerticalId = AppConst.reward_vertical_unit_id;//竖屏
        // 初始化监听回调
        initRewardListener();
        // 初始化激励广告加载器
        initRewardAdLoader();

        //--------------插屏广告---------------
        //插屏广告ID
        mInterstitialAdUnitId =  AppConst.interstitial_unit_id;
        // 初始化监听回调
        initInterstitialListener();
        // 初始化插屏屏广告加载器
        initInterstitialAdLoader();

        //--------------全屏广告---------------
        //全屏广告ID
        mInterstitialFullLAdUnitId = AppConst.interstitial_full_unit_id;

        // 初始化监听回调
        initInterstitialFullListener();
        // 初始化全屏广告加载器
        initInterstitialFullAdLoader();
        // Only the full-screen and feed ads are preloaded at start; rewarded and plain
        // interstitial ads wait for a request from the game.
        loadInterstitialFullAd();//加载全屏
        //--------------流信息广告---------------
        // 信息流广告ID
        mFeedAdUnitId = AppConst.feed_unit_id;
        // The feed container spans the width, wraps its content height and sits at the bottom of
        // the screen; it stays empty until showFeedAd adds an ad view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mFeedContainer = new FrameLayout(this);
        mFeedContainer.setLayoutParams(params);
        // The container must exist before any feed ad is shown, since showFeedAd, closeFeedAd and
        // removeAdView fill and clear it; initFeedAdLoader must also run before loadFeedAd, which
        // uses mAdFeedManager without a null check.
        addContentView(mFeedContainer, params);
        // 初始化信息流广告加载器
        initFeedAdLoader();
        //加载信息流广告
        loadFeedAd();//加载信息流
    }

    /**申请权限 */
    private static void startCheckPermission() {
        //通过是否同意隐私政策确定是否申请权限
        boolean isAgreedPermission=App.isAgreedPermission();
        // Nothing is requested until App.isAgreedPermission() reports the privacy agreement as
        // accepted.
        if (!isAgreedPermission) {
            return;
        }

        // Each flag becomes true only when that permission was denied before, which
        // onRequestPermissionsResult records as the string "false" in shared preferences; with
        // permissionControl off both stay false and both permissions are asked for.
        boolean isNotstorage=false;
        boolean isNotPhoneState=false;


        if (AppConst.permissionControl) {
            //申请STORAGE和PHONE_STATE
            isNotstorage= "false".equals(SharedPreferenceUtil.get(getmContext(), App.SHARED_NAME, "extStorage"));
        }

        if (AppConst.permissionControl) {
            isNotPhoneState= "false".equals(SharedPreferenceUtil.get(getmContext(), App.SHARED_NAME, "phoneState"));
        }

        // Both were denied earlier, so there is nothing left to ask for.
        if (isNotstorage&&isNotPhoneState) {
            return;
        }
        // The array holds what was not denied before: a storage denial leaves only phone state, a
        // phone-state denial leaves only storage, and no denial leaves both.
        String[] reqPermissions=null;
        if(isNotstorage){
            reqPermissions=new String[]{Manifest.permission.READ_PHONE_STATE};
        }else if(isNotPhoneState){
            reqPermissions=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }else {
            reqPermissions=new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // Uses request code 1, the same code downloadAndInstallApk uses;
        // onRequestPermissionsResult ignores the code and tells the two requests apart by
        // isInstallApkAsk.
        ActivityCompat.requestPermissions(getmContext(), reqPermissions, 1);
    }

    /**检查游戏更新*/
    public static void checkNewVersion() {
        // 获取APP版本号
        int versionCode= AndroidUtil.getVersionCode(getmContext());
        // The installed version code and name are what the update server compares against.
        String versionName= AndroidUtil.getVersionName(getmContext());
        //构建请求,网络异步请求方式
        OkHttpClient client = new OkHttpClient();
        // Form fields sent: the platform tag, the version code as decimal text, and the version
        // name.
        FormBody body = new FormBody.Builder()
                .add("tag", AppConst.platform)
                .add("versionCode", Integer.toString(versionCode))
                .add("versionName", versionName)
                .build();
        // Posted as a form to the update endpoint configured in AppConst.
        Request request = new Request.Builder().url(AppConst.upgradeCheckUrl).post(body).build();
        // enqueue runs the request off the main thread, so the response handler must post any UI
        // work with runOnUiThread.
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            //请求异常后的回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the game carries on without an update prompt.
                Log.d(TAG, "checkNewVersion onFailure");
            }
            //请求成功后的回调方法
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {

                // The body is read once as text and parsed as a JSON object; a malformed body
                // throws into the outer catch and is only printed.
                String responseData=response.body().string();

                Log.d(TAG,"checkNewVersion onResponse="+responseData);
                try {
                    // hasNew falls back to false when the field is absent, so a response without
                    // it never starts a download.
                    final JSONObject responseJson = new JSONObject(responseData);

                    boolean hasNew = responseJson.optBoolean("hasNew", false);
                    // Only a true hasNew leads on, and the download is posted to the UI thread
                    // because downloadAndInstallApk may request permissions and start update UI.
                    if (hasNew) {
                        // 调用下载APK方法
                        getmContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // getString throws when apkUrl or apkDesc is missing; the
                                    // inner catch then drops the update for this launch.
                                    getmContext().downloadAndInstallApk(responseJson.getString("apkUrl"), responseJson.getString("apkDesc"));

                                }catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });

                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        });
    }

    /**
     * Starts the update download once write-storage permission is held; otherwise it stores the
     * url and text in the static fields, flags the pending install and asks for the permission,
     * and onRequestPermissionsResult calls back here when it is granted.
     */
    public  void downloadAndInstallApk(String apkUrl,String apkDesc) {
        if (ActivityCompat.checkSelfPermission(this.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            isInstallApkAsk=true;
            _apkUrl=apkUrl;
            _apkDesc=apkDesc;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        // Cleared before the download so a later permission result from startCheckPermission's
        // request does not retry the install.
        isInstallApkAsk=false;
        new APKUpdateManager(apkUrl,apkDesc,this).APKUpdate();
    }

    /**
     * Linear search for an exact match; a null or empty array, or a null or empty name, gives
     * false.
     */
    private boolean hasPermission(final String[] permissions, String permission) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        if (permission == null || permission.isEmpty()) {
            return false;
        }
        for (String per : permissions) {
            if (permission.equals(per)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching position, or -1 when the array or name is null or empty or
     * nothing matches. Example: {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE} searched for
     * WRITE_EXTERNAL_STORAGE gives 1.
     */
    private int getPermissionIndex(final String[] permissions, String permission) {
        if (permissions == null || permissions.length == 0) {
            return -1;
        }
        if (permission == null || permission.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when any entry equals the given result, so one granted permission among several is
     * enough.
     */
    private boolean hasGrantResult(final int[] grantResults, int grantResult) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (grantResult == result) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission is handled only if it was part of this request; a denial is stored as
        // "false" in shared preferences so startCheckPermission skips it on later launches.
        boolean hasStorage = hasPermission(permissions,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStorage) {
            // grantResults shares positions with permissions, so the index of the storage
            // permission selects its own result.
            if (grantResults[getPermissionIndex(permissions,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)]!= PackageManager.PERMISSION_GRANTED) {
                SharedPreferenceUtil.set(getmContext(),App.SHARED_NAME,"extStorage","false");//设置不申请
            }
        }
        boolean hasPhoneState = hasPermission(permissions,android.Manifest.permission.READ_PHONE_STATE);

        if (hasPhoneState) {
            if (grantResults[getPermissionIndex(permissions,android.Manifest.permission.READ_PHONE_STATE)]!= PackageManager.PERMISSION_GRANTED) {
                SharedPreferenceUtil.set(getmContext(),App.SHARED_NAME,"phoneState","false");//设置不申请
            }
        }

        // Only a pending update install reacts further; hasPer checks every result of the request
        // together, not the storage entry alone.
        if (isInstallApkAsk) {
            boolean hasPer = hasGrantResult(grantResults, PackageManager.PERMISSION_GRANTED);
            if (hasStorage) {//存储
                if (hasPer) {
                    // Calls downloadAndInstallApk again with the saved url and text; with the
                    // permission now held it clears isInstallApkAsk and starts the download.
                    downloadAndInstallApk(_apkUrl, _apkDesc);//再次申请
                }else {
                    showNoPermission();//提醒手动开启
                }
            }
        }

    }

    /**
     * Shows a dialog that cannot be cancelled and whose only button opens the app's settings page,
     * then finishes the activity and ends the process with System.exit(0), so the user returns
     * with the permission switched on.
     */
    public static void showNoPermission(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getmContext());
        builder.setTitle("权限设置");
        builder.setMessage("安装权限被禁止,请打开设置手动打开权限");
        builder.setPositiveButton("打开设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToSettings();
                try{
                    // Any exception from finishing is ignored so that System.exit still runs.
                    getmContext().finish();
                }catch (Exception e) {
                }
                System.exit(0);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private static void goToSettings() {

        // Opens the system application details screen for this package in its own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + AppUtil.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getmContext().startActivity(intent);
    }

    /**
     * Rewarded load state kept static so the static entry points and the instance callbacks share
     * it.
     */
    private static boolean isLoadingRewarded;
    /**
     * Start time in milliseconds of the last rewarded load; 0 means no load yet, or a retry that
     * must bypass the throttle.
     */
    private static long lastRewardLoadTimeMs;
    /**
     * Remaining retries, refilled from AppConst.maxRewardedRetryTimes on each game request and
     * decremented on each failed load.
     */
    private static int rewardedRetryTimes;
    /**
     * True only while a load is marked in progress and started no more than maxRewardedTimeOutMs
     * ago, so a load that never calls back stops counting as loading once that window passes.
     */
    public static boolean isLoadingRewardAd(){
        if (isLoadingRewarded&& lastRewardLoadTimeMs >0) {
            if ((System.currentTimeMillis()-lastRewardLoadTimeMs)<= AppConst.maxRewardedTimeOutMs) {
                return true;
            }
        }
        return false;
    }
    /**
     * Arguments of the last game request, kept so the failure callback can repeat exactly the same
     * load.
     */
    private static int mRewardOrientation;
    private static String mRewardUserId;
    private static String mRewardName;
    private static int mRewardAmount;
    private static String mRewardExtra;
    private static int mRewardLoadType;
    /**
     * Entry point for a rewarded load: it drops calls made within maxRewardedRetryMs of the last
     * load, saves the arguments and retry budget, then starts the load on the UI thread with both
     * flags cleared. Example: with a 5000 ms window, a call 3000 ms after the last load is dropped
     * and one 6000 ms after goes ahead.
     */
    public static void loadRewardAd(int orientation , String userId, String name, int amount, String extra, int type) {
        // The instance loadRewardAd repeats this check, and it is the one that stamps
        // lastRewardLoadTimeMs.
        if (lastRewardLoadTimeMs >0 &&(System.currentTimeMillis()-lastRewardLoadTimeMs)<= AppConst.maxRewardedRetryMs) {
            Log.i(TAG, "loadRewardAd: 激励视频请求太频繁!");
            return;
        }
        Log.i(TAG, "loadRewardAd: ");
        mRewardOrientation=orientation;
        mRewardUserId=userId;
        mRewardName=name;
        mRewardAmount=amount;
        mRewardExtra=extra;
        mRewardLoadType=type;
        // Refilled for each request so failures of this request get the full retry budget.
        rewardedRetryTimes= AppConst.maxRewardedRetryTimes;
        getmContext().runOnUiThread(()->getmContext().loadRewardAd(false,false,orientation,userId,name,amount,extra));
    }

    /**
     * The show-on-load flag is set before trying to show, so when the ad is not ready yet the game
     * gets showFail now and onRewardVideoCached still shows the ad once its material is cached.
     */
    public static void showRewardAd(){
        Log.i(TAG, "showRewardAd: ");
        getmContext().runOnUiThread(()->{
            getmContext().mRewardIsLoadedAndShow = true;
            getmContext()._showRewardAd();
        });
    }

    /**
     * Always starts a fresh interstitial load, even when one is already loaded, and sets the show
     * flag so onInterstitialLoad shows it at once.
     */
    public static void loadAndShowInterstitialAd() {
        getmContext().runOnUiThread(()->{
            getmContext().mInterstitialLoadSuccess=false;
            getmContext().mInterstitialLoadAndShow=true;
            if (getmContext().mAdInterstitialManager != null) {
                getmContext().mAdInterstitialManager.loadAdWithCallback(getmContext().mInterstitialAdUnitId);
            }
        });
    }
    /**
     * Shows the preloaded full-screen ad when one is marked loaded; otherwise it sets show-on-load
     * and loads, and onInterstitialFullCached shows it once the material is cached.
     */
    public static void loadAndShowInterstitialFullAd() {
        getmContext().runOnUiThread(()->{
            if(getmContext().mInterstitialFullLoadSuccess )
            {
                getmContext().showInterFullAd();
            } else {
                getmContext().mInterstitialFullLoadedAndShow=true;
                if (getmContext().mAdInterstitialFullManager != null) {
                    getmContext().mAdInterstitialFullManager.loadAdWithCallback(getmContext().mInterstitialFullLAdUnitId);
                }
            }
        });
    }
    /**
     * Preloads a feed ad without showing it, passing 1 and mStyleType along with the unit id; both
     * flags are cleared so onAdLoaded only stores the ad.
     */
    public static void loadFeedAd() {
        getmContext().runOnUiThread(()->{
            getmContext().mFeedLoadSuccess=false;
            getmContext().mFeedIsLoadedAndShow=false;
            getmContext().mAdFeedManager.loadAdWithCallback(getmContext().mFeedAdUnitId, 1,getmContext().mStyleType);
        });
    }

    /**
     * mFeedLoadSuccess is read on the caller's thread; the show, or a new load with show-on-load
     * set, then runs on the UI thread.
     */
    public static void loadAndShowFeedAd() {
        if(getmContext().mFeedLoadSuccess )
        {
            //已经加载,直接展示
            getmContext().runOnUiThread(()->getmContext().showFeedAd());
        } else {
            getmContext().runOnUiThread(()-> {
                getmContext().mFeedLoadSuccess = false;
                getmContext().mFeedIsLoadedAndShow=true;
                getmContext().mAdFeedManager.loadAdWithCallback(getmContext().mFeedAdUnitId, 1, getmContext().mStyleType);
            });
        }
    }
    /**
     * Does nothing when the container is absent. The clearing and the reload both go through
     * runOnUiThread, so the views are removed before the fresh preload whichever thread calls.
     */
    public static void closeFeedAd() {
        if(getmContext().mFeedContainer!=null )
        {
            getmContext().runOnUiThread(()-> {
                getmContext().mFeedLoadSuccess = false;
                getmContext().mFeedIsLoadedAndShow=false;
                getmContext().mFeedContainer.removeAllViews();
            });
            loadFeedAd();//重新加载
        }
    }

    /************************   激励 start   ************************/
    /**显示激励广告**/
    private void _showRewardAd() {
        // Fails fast with a showFail message to the game when no load has succeeded or the manager
        // is missing.
        if (!mRewardLoadSuccess || mAdRewardManager == null) {
            showToast(AdActivity.this, "请先加载广告");
            callBackToJs("showFail", null);
            return;
        }
        // The SDK object must also report isReady; the listeners are attached right before each
        // show so they belong to this show.
        if (mAdRewardManager.getGMRewardAd() != null && mAdRewardManager.getGMRewardAd().isReady()) {
            mAdRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
            mAdRewardManager.getGMRewardAd().setRewardPlayAgainListener(mGMRewardedPlayAgainListener);
            mAdRewardManager.getGMRewardAd().showRewardAd(AdActivity.this);
            mAdRewardManager.printSHowAdInfo();
            try {
                // The call state tells the game that a show was started.
                callBackToJs("call", null);
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            // Cleared after a show so the same ad cannot be shown twice; the game must load again
            // before the next show.
            mRewardLoadSuccess = false;
        } else {
            showToast(AdActivity.this, "当前广告不满足show的条件");
            callBackToJs("showFail", null);
        }
    }
    /** 回调游戏JS **/
    private void callBackToJs(final String state, Object data) {
        // Builds {"state": state, "data": data}, leaving data out when it is null; the JSON is
        // built on the calling thread and evaluated on the GL thread.
        final   JSONObject msg= new JSONObject();
        try {
            msg.put("state", state);
            if (data!=null) {
                msg.put("data", data);
            }
            Log.i(TAG, "callBackToJs: "+msg.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }

        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 转义后放入单引号字符串，避免数据中的引号破坏脚本
                String escaped = msg.toString().replace("\\", "\\\\").replace("'", "\\'");
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.sdkManager.onRewardedVideoBack('" + escaped + "')");
            }
        });
    }
    /**
     * Evaluates a whole script expression built by the caller, on the GL thread.
     */
    public static void callBackToCocos(final String evalString) {
        getmContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(evalString);
            }
        });
    }
    /**请求激励广告,orientation 广告排列方向  1：竖版 2：横版**/
    public void loadRewardAd(boolean isRewardLoadSuccess,boolean isRewardIsLoadedAndShow,int orientation , String userId, String name, int amount, String extra) {
        // After the same throttle check it stamps the start time, sets both flags from its
        // arguments and marks loading, then loads the horizontal unit for orientation 2 and the
        // vertical unit for any other value.
        if (lastRewardLoadTimeMs >0 &&(System.currentTimeMillis()-lastRewardLoadTimeMs)<= AppConst.maxRewardedRetryMs) {
            Log.i(TAG, "loadRewardAd: 激励视频请求太频繁!");
            return;
        }

        // Both throttle checks measure from this stamp; the failure callback resets it to 0 before
        // a retry so the retry is not throttled.
        lastRewardLoadTimeMs=System.currentTimeMillis();
        mRewardLoadSuccess = isRewardLoadSuccess;
        mRewardIsLoadedAndShow = isRewardIsLoadedAndShow;
        isLoadingRewarded=true;
        if (orientation == 2) {
            mAdRewardManager.laodAdWithCallback(mRewardAdUnitHorizontalId, orientation, userId, name, amount, extra);
        } else {
            mAdRewardManager.laodAdWithCallback(mRewardAdUnitVerticalId, orientation, userId, name, amount, extra);
        }
    }
    /**初始化激励广告监听及play again监听**/
    public void initRewardListener(){
        // Shared by every show of the main rewarded ad; events the game must see go through
        // callBackToJs, and the showToast calls only log.
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                showToast(AdActivity.this, "激励onRewardedAdShow！");
                Log.d(TAG, "onRewardedAdShow");
                try {
                    // The ecpm info is sent as preEcpm-ritId text, and a null info sends showed
                    // with no data; any exception while reading it is caught, so the show itself
                    // is not affected.
                    GMAdEcpmInfo bestEcpm = mAdRewardManager.getGMRewardAd().getShowEcpm();
                    if (bestEcpm!=null) {
                        callBackToJs("showed", bestEcpm.getPreEcpm()+"-"+bestEcpm.getAdNetworkRitId());
                    }else  {
                        callBackToJs("showed", null);
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                // A null error is ignored and nothing is sent to the game.
                if (adError == null) {
                    return;
                }
                showToast(AdActivity.this, "激励onRewardedAdShowFail！ " + "errCode: " + adError.code + ", errMsg: " + adError.message);
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);
                try {
                    callBackToJs("showFail", null);
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick");
                showToast(AdActivity.this, "激励onRewardClick！");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed");
                showToast(AdActivity.this, "激励onRewardedAdClosed！");
                try {
                    callBackToJs("closed", null);
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
                showToast(AdActivity.this, "激励onVideoComplete！");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                showToast(AdActivity.this, "激励onVideoError！");
                // A video error is reported to the game as showFail, the same as a show failure.
                callBackToJs("showFail", null);
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                //在onRewardVerify回调中可以通过rewardItem.getCustomData()获取custom_data
                Map customData = rewardItem.getCustomData();
                // Without custom data the reward message is sent straight away.
                if (customData!=null) {
                    Boolean isGMSdk = (Boolean)customData.get("isGroMoreServerSideVerify");// gro more服务端奖励验证
                    // When the server-side verification flag is true, the reward is sent only if
                    // rewardVerify() is true; reason, errorCode, errorMsg, gromoreExtra and
                    // transId are only logged.
                    if (isGMSdk !=null&& isGMSdk) {
                        //gro more验证奖励发放
                        boolean rewardVerified = rewardItem.rewardVerify();
                        Integer rewardVerifyCheck=(Integer)customData.get("reason");
                        if ( rewardVerifyCheck!=null) {
                            Logger.d(TAG, "rewardItem，开发者服务器回传的reason，开发者不传时为空");
                        }
                        Integer code = (Integer) customData.get("errorCode");//服务器请求失败原因错误码
                        if (code!=null) {
                            String msg = (String) customData.get("errorMsg");
                            Logger.d(TAG, "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + code+", " +
                                    "errMsg: " + msg);
                        }
                        Logger.d(TAG, "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + customData.get("gromoreExtra"));
                        String transId = (String)customData.get("transId");
                        Logger.d(TAG, "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                        // 验证未通过，不发放奖励
                        if (!rewardVerified) {
                            return;
                        }
                    } else {
                        // Without that flag the reward is not gated; the network name only chooses
                        // extra logging, with transId logged for gdt.
                        String adnName = (String) customData.get("adnName");
                        if (!TextUtils.isEmpty(adnName)) {
                            switch (adnName) {
                                case "gdt":
                                    Object transId = customData.get("transId");
                                    Logger.d(TAG, "rewardItem gdt: " + transId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                Log.d(TAG, "onRewardVerify");
                try {
                    // The reward state is this listener's only signal to the game that the user
                    // earned the reward.
                    callBackToJs("reward", null);
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d(TAG, "onRewardVerify");
                showToast(AdActivity.this, "onRewardVerify！"
                       );
            }

            // Skips send nothing to the game.
            @Override
            public void onSkippedVideo() {
            }
        };
        // Listener for a replay of the same ad; it sends the same states as the main listener, but
        // reads the ecpm in onRewardedAdShow outside any try block.
        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                showToast(AdActivity.this, "激励onRewardedAdShow！");
                Log.d(TAG, "onRewardedAdShow---play again");
                GMAdEcpmInfo bestEcpm = mAdRewardManager.getGMRewardAd().getShowEcpm();
                if (bestEcpm!=null) {
                    callBackToJs("showed", bestEcpm.getPreEcpm()+"-"+bestEcpm.getAdNetworkRitId());
                }else  {
                    callBackToJs("showed", null);
                }
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                if (adError == null) {
                    return;
                }
                showToast(AdActivity.this, "激励onRewardedAdShowFail！ " + "errCode: " + adError.code + ", errMsg: " + adError.message);
                Log.d(TAG, "onRewardedAdShowFail---play again, errCode: " + adError.code + ", errMsg: " + adError.message);
                try {
                    callBackToJs("showFail", null);
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick---play again");
                showToast(AdActivity.this, "激励onRewardClick！");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed---play again");
                showToast(AdActivity.this, "激励onRewardedAdClosed！");
                callBackToJs("closed", null);
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete---play again");
                showToast(AdActivity.this, "激励onVideoComplete！");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError---play again");
                showToast(AdActivity.this, "激励onVideoError！");
                callBackToJs("showFail", null);
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                //在onRewardVerify回调中可以通过rewardItem.getCustomData()获取custom_data
                Map customData = rewardItem.getCustomData();
                if (customData!=null) {
                    Boolean isGMSdk = (Boolean)customData.get("isGroMoreServerSideVerify");// gro more服务端奖励验证
                    if (isGMSdk !=null&& isGMSdk) {
                        //gro more验证奖励发放
                        boolean rewardVerified = rewardItem.rewardVerify();
                        Integer rewardVerifyCheck=(Integer)customData.get("reason");
                        if ( rewardVerifyCheck!=null) {
                            Logger.d(TAG, "rewardItem，开发者服务器回传的reason，开发者不传时为空");
                        }
                        Integer code = (Integer) customData.get("errorCode");//服务器请求失败原因错误码
                        if (code!=null) {
                            String msg = (String) customData.get("errorMsg");
                            Logger.d(TAG, "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + code+", " +
                                    "errMsg: " + msg);
                        }
                        Logger.d(TAG, "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + customData.get("gromoreExtra"));
                        String transId = (String)customData.get("transId");
                        Logger.d(TAG, "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                        // 验证未通过，不发放奖励
                        if (!rewardVerified) {
                            return;
                        }
                    } else {
                        String adnName = (String) customData.get("adnName");
                        if (!TextUtils.isEmpty(adnName)) {
                            switch (adnName) {
                                case "gdt":
                                    Object transId = customData.get("transId");
                                    Logger.d(TAG, "rewardItem gdt: " + transId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                Log.d(TAG, "onRewardVerify");
                try {
                    callBackToJs("reward", null);
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d(TAG, "onRewardVerify");
                showToast(AdActivity.this, "onRewardVerify！"
                );
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }
    /**初始化激励广告加载器**/
    public void initRewardAdLoader(){
        // 初始化广告，设置广告状态监听，调用广告show
        mAdRewardManager = new AdRewardManager(AdActivity.this, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // Loading ends on any failure, even with a null error, so isLoadingRewardAd turns
                // false at once.
                mRewardLoadSuccess = false;
                isLoadingRewarded=false;
                if (adError == null) {
                    return;
                }
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                mAdRewardManager.printLoadFailAdnInfo();

                // Load type 1 sends loadFail to the game and stops; other types retry without
                // telling the game. Example: with a budget of 3, the first failure leaves 2 and
                // retries, the second leaves 1 and retries, the third leaves 0 and stops, three
                // loads in all.
                if (mRewardLoadType==1) {
                    callBackToJs("loadFail", null);
                }else {
                    if (--rewardedRetryTimes>0) {
                        //重请求, 不受请求频率限制
                        lastRewardLoadTimeMs=0;
                        // The retry reuses the arguments saved by the static loadRewardAd and
                        // passes false for both flags, so a show request made before the failure
                        // is cleared.
                        getmContext().runOnUiThread(()-> AdActivity.this.loadRewardAd(false, false, mRewardOrientation, mRewardUserId, mRewardName, mRewardAmount, mRewardExtra));
                    }
                }

                // Every failure is reported with category 1, whether or not it is retried.
                ReportUtil.reportAdError(1, adError.code, adError.message, "激励视频加载失败");
            }

            @Override
            public void onRewardVideoAdLoad() {
                // Load success empties the retry budget and tells the game loaded; showing waits
                // for onRewardVideoCached.
                mRewardLoadSuccess = true;
                isLoadingRewarded=false;
                rewardedRetryTimes=0;
                Log.e(TAG, "load RewardVideo ad success !");
                mAdRewardManager.printLoadAdInfo();
                mAdRewardManager.printLoadFailAdnInfo();
                callBackToJs("loaded", null);
            }

            @Override
            public void onRewardVideoCached() {
                mRewardLoadSuccess = true;
                isLoadingRewarded=false;
                rewardedRetryTimes=0;
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                showToast(AdActivity.this, "激励视频素材缓存成功！");
                // cached carries only the preEcpm value, unlike showed; a pending show request
                // from showRewardAd is carried out here once the material is cached.
                GMAdEcpmInfo bestEcpm = mAdRewardManager.getGMRewardAd().getShowEcpm();
                if (bestEcpm!=null) {
                    callBackToJs("cached", bestEcpm.getPreEcpm());
                }else  {
                    callBackToJs("cached", null);
                }
                if (mRewardIsLoadedAndShow) {
                    _showRewardAd();
                }
            }
        });
    }
    /** 激励 end **/

    /************************   插屏 start   ************************/
    /**初始化插屏广告监听**/
    public void initInterstitialListener(){
        interstitialListener = new GMInterstitialAdListener() {
            @Override
            public void onInterstitialShow() {
                //展示后置为未加载状态
                mInterstitialLoadSuccess = false;
                Log.d(TAG, "onInterstitialShow");
            }

            @Override
            public void onInterstitialShowFail(AdError adError) {
                mInterstitialLoadSuccess = false;
                Log.d(TAG, "onInterstitialShowFail");
            }

            @Override
            public void onInterstitialAdClick() {
                Log.d(TAG, "onInterstitialAdClick");
            }

            @Override
            public void onInterstitialClosed() {
                Log.d(TAG, "onInterstitialClosed");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

        };
    }
    /** 展示插屏广告 **/
    private void showInterstitialAd() {
        // Interstitial failures only log and send nothing to the game.
        if (!mInterstitialLoadSuccess || mAdInterstitialManager == null) {
            showToast(AdActivity.this, "请先加载广告");
            return;
        }
        if (mAdInterstitialManager.getInterstitialAd() != null && mAdInterstitialManager.getInterstitialAd().isReady()) {
            mAdInterstitialManager.getInterstitialAd().setAdInterstitialListener(interstitialListener);
            mAdInterstitialManager.getInterstitialAd().showAd(AdActivity.this);
            mAdInterstitialManager.printShowAdInfo();
        } else {
            showToast(AdActivity.this, "当前广告不满足show的条件");
        }
    }
    /**初始化插屏屏广告加载器**/
    public void initInterstitialAdLoader(){
        mAdInterstitialManager = new AdInterstitialManager(AdActivity.this, new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoadFail(AdError adError) {
                showToast(AdActivity.this, "广告加载失败");
                mInterstitialLoadSuccess = false;
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                mAdInterstitialManager.printLoadFailAdnInfo();
                ReportUtil.reportAdError(2, adError.code, adError.message, "插屏广告加载失败");
            }

            @Override
            public void onInterstitialLoad() {
                showToast(AdActivity.this, "广告加载成功");
                Log.e(TAG, "load interaction ad success ! ");
                mInterstitialLoadSuccess = true;
                // mInterstitialLoadAndShow is set by loadAndShowInterstitialAd and not cleared
                // anywhere in this class, so once it is set each later successful load is shown.
                if (mInterstitialLoadAndShow) {
                    showInterstitialAd();
                }
                if (mAdInterstitialManager != null) {
                    mAdInterstitialManager.printLoadAdInfo();
                }
            }
        });
    }
    /** 插屏 end **/

    /************************   全屏 start   ************************/
    /**初始化全屏广告监听**/
    public void initInterstitialFullListener(){
        mGMInterstitialFullAdListener = new GMInterstitialFullAdListener() {

            @Override
            public void onInterstitialFullShow() {
                Log.d(TAG, "onInterstitialFullShow");
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                Log.d(TAG, "onInterstitialFullShowFail");
            }

            @Override
            public void onInterstitialFullClick() {
                Log.d(TAG, "onInterstitialFullClick");
            }

            @Override
            public void onInterstitialFullClosed() {
                Log.d(TAG, "onInterstitialFullClosed");
            }

            @Override
            public void onVideoComplete() {
                showToast(AdActivity.this, "插全屏播放完成");
                Log.d(TAG, "onVideoComplete");

            }

            @Override
            public void onVideoError() {
                showToast(AdActivity.this, "插全屏播放出错");
                Log.d(TAG, "onVideoError");

            }

            @Override
            public void onSkippedVideo() {
                showToast(AdActivity.this, "插全屏跳过");
                Log.d(TAG, "onSkippedVideo");

            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            // Full-screen reward verification only reads custom data and logs; nothing is sent to
            // the game.
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                //在onRewardVerify回调中可以通过rewardItem.getCustomData()获取custom_data
                Map customData = rewardItem.getCustomData();
                if (customData!=null) {
                    String adnName = (String) customData.get("adnName");
                    if (!TextUtils.isEmpty(adnName)) {
                        switch (adnName) {
                            case "gdt":
                                Object transId = customData.get("transId");
                                Logger.d(TAG, "rewardItem gdt: " + transId);
                                break;
                            default:
                                break;
                        }
                    }
                }
                Log.d(TAG, "onRewardVerify");
                showToast(AdActivity.this, "onRewardVerify！"
                );
            }
        };

    }
    /**初始化全屏广告加载器**/
    public void initInterstitialFullAdLoader(){
        mAdInterstitialFullManager = new AdInterstitialFullManager(AdActivity.this, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                // On failure the flag is cleared, so loadAndShowInterstitialFullAd starts a new
                // load instead of trying to show.
                mInterstitialFullLoadSuccess = false;
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                mAdInterstitialFullManager.printLoadFailAdnInfo();
                // Full-screen failures are reported with category 2, the same category as plain
                // interstitial failures.
                ReportUtil.reportAdError(2, adError.code, adError.message, "插全屏广告加载失败");
            }

            @Override
            public void onInterstitialFullAdLoad() {
                // Load success sets the flag but does not show; a later
                // loadAndShowInterstitialFullAd call tries to show at once, still subject to
                // isReady.
                mInterstitialFullLoadSuccess = true;
                Log.e(TAG, "load interaction ad success ! ");
                showToast(AdActivity.this, "插全屏加载成功！");
                mAdInterstitialFullManager.printLoadAdInfo();
                mAdInterstitialFullManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullCached() {
                mInterstitialFullLoadSuccess = true;
                Log.d(TAG, "onFullVideoCached....缓存成功！");
                showToast(AdActivity.this, "插全屏缓存成功！");
                // A pending show request is carried out only here, after the material is cached.
                if (mInterstitialFullLoadedAndShow) {
                    showInterFullAd();
                }
            }
        });
    }

    /**load插全屏**/
    private void loadInterstitialFullAd() {
        // Both flags are reset before each preload, so the reload that follows a show also cancels
        // any show request still pending.
        mInterstitialFullLoadSuccess = false;
        mInterstitialFullLoadedAndShow = false;
        if (mAdInterstitialFullManager != null) {
            mAdInterstitialFullManager.loadAdWithCallback(getmContext().mInterstitialFullLAdUnitId);
        }
    }

    /**show插全屏**/
    private void showInterFullAd() {
        if (!mInterstitialFullLoadSuccess || mAdInterstitialFullManager == null) {
            showToast(AdActivity.this, "请先加载广告");
            return;
        }
        if (mAdInterstitialFullManager.getGMInterstitialFullAd() != null && mAdInterstitialFullManager.getGMInterstitialFullAd().isReady()) {
            mAdInterstitialFullManager.getGMInterstitialFullAd().setAdInterstitialFullListener(mGMInterstitialFullAdListener);
            mAdInterstitialFullManager.getGMInterstitialFullAd().showAd(AdActivity.this);
            mAdInterstitialFullManager.printSHowAdInfo();
            // The flag is cleared and a new ad requested right after showing, which keeps one
            // full-screen ad preloaded.
            mInterstitialFullLoadSuccess = false;
            loadInterstitialFullAd();//请求下一条插全屏广告
        } else {
            showToast(AdActivity.this, "当前广告不满足show的条件");
        }
    }
    /** 全屏 end **/

    /************************   信息流 start   ************************/
    /**初始化信息流广告加载器**/
    public void initFeedAdLoader(){
        // The feed load callback keeps only the first ad of the list in mGMNativeAd but logs every
        // ad it received.
        mAdFeedManager = new AdFeedManager(AdActivity.this, new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                mAdFeedManager.printLoadAdInfo();
                mAdFeedManager.printLoadFailAdnInfo();
                // A null or empty list leaves the success flag untouched and shows nothing.
                if (ads == null || ads.isEmpty()) {
                    Log.e(TAG, "AdActivity on FeedAdLoaded: ad is null!");
                    showToast(AdActivity.this, "广告加载失败！");
                    return;
                }
                mFeedLoadSuccess = true;
                mGMNativeAd=ads.get(0);
                showToast(AdActivity.this, "广告加载成功！");
                Log.e(TAG, "AdActivity 广告加载成功！");
                for (GMNativeAd ad : ads) {
                    Log.e(AppConst.TAG, "   ");
                    mAdFeedManager.printShowAdInfo(ad);
                }
                // Shown at once only when loadAndShowFeedAd asked for it; loadFeedAd preloads with
                // this flag cleared.
                if (mFeedIsLoadedAndShow) {
                    showFeedAd();
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                showToast(AdActivity.this, "广告加载失败！");
                mFeedLoadSuccess = false;
                Log.e(TAG, "AdActivity load feed ad error : " + adError.code + ", " + adError.message);
                mAdFeedManager.printLoadFailAdnInfo();
                ReportUtil.reportAdError(3, adError.code, adError.message, "信息流广告加载失败");
            }

        });
    }
    /**显示信息流广告**/
    private void showFeedAd() {
        // Needs a successful load, a manager and a stored ad; otherwise it only logs.
        if (!mFeedLoadSuccess || mAdFeedManager == null||mGMNativeAd==null) {
            showToast(AdActivity.this, "请先加载广告");
            return;
        }
        // Both flags are cleared before the view is built, so this ad counts as used even when no
        // view can be built for it.
        mFeedLoadSuccess=false;
        mFeedIsLoadedAndShow=false;
        View adView=null;
        // 按图片展示模式选择对应的view
        if (mGMNativeAd.isExpressAd()) {
            // Template ads render themselves; other ads get a layout chosen by getAdImageMode: 2
            // small, 3 large, 4 group, 5 and 15 video, 16 vertical, and any other mode builds
            // nothing.
            adView=getExpressAdView(mFeedContainer,mGMNativeAd);
        } else {
            if (mGMNativeAd.getAdImageMode() == 2) {
                adView=getSmallAdView(mFeedContainer,mGMNativeAd);
            } else if (mGMNativeAd.getAdImageMode() == 3) {
                adView=getLargeAdView(mFeedContainer,mGMNativeAd);
            } else if (mGMNativeAd.getAdImageMode() == 4) {
                adView=getGroupAdView(mFeedContainer,mGMNativeAd);
            } else if (mGMNativeAd.getAdImageMode() == 5) {
                adView=getVideoView(mFeedContainer,mGMNativeAd);
            }else if (mGMNativeAd.getAdImageMode() == 16) {
                adView=getVerticalAdView(mFeedContainer,mGMNativeAd);
            }else if (mGMNativeAd.getAdImageMode() == 15) {
                adView=getVideoView(mFeedContainer,  mGMNativeAd);
            } else {
                showToast(AdActivity.this, "图片展示样式错误");
            }
        }
        // A null view, from an unknown mode or a caught inflate error, leaves the current banner
        // in place.
        if (adView!=null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(layoutParams);
            // Old views are removed first so the container holds a single ad view.
            mFeedContainer.removeAllViews();
            mFeedContainer.addView(adView);
        }
        // A new feed ad is preloaded after every show attempt, including attempts that built no
        // view.
        loadFeedAd();//显示后再次请求
    }

    //获取模板view
    private View getExpressAdView(ViewGroup parentView, final GMNativeAd ad){
        // Inflates the template layout, wires the dislike, render and video listeners, then calls
        // render; the real ad view arrives later in onRenderSuccess. An exception returns whatever
        // was inflated so far, possibly null.
        View itemView = null;
        try {

             itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listitem_ad_native_express, parentView, false);

            final ExpressAdViewHolder adViewHolder = new ExpressAdViewHolder();
            adViewHolder.mAdContainerView = itemView.findViewById(R.id.iv_listitem_express);
            itemView.setTag(adViewHolder);
            // Choosing a dislike reason clears the whole feed container, not just this view.
            if (ad.hasDislike()) {
                ad.setDislikeCallback(getmContext(), new GMDislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        showToast(AdActivity.this, "点击 " + value);
                        //用户选择不喜欢原因后，移除广告展示
                        removeAdView();
                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onCancel() {
                        showToast(AdActivity.this, "dislike 点击了取消");
                        Log.d(TAG, "dislike 点击了取消");
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
            }

            ad.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    Log.d(TAG, "onAdClick");
                    showToast(AdActivity.this, "模板广告被点击");
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "onAdShow");
                    showToast(AdActivity.this, "模板广告show");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    showToast(AdActivity.this, "模板广告渲染失败" + "code=" + code + ",msg=" + msg);
                    Log.d(TAG, "onRenderFail" + "   code=" + code + ",msg=" + msg);
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    Log.d(TAG, "onRenderSuccess");
                    showToast(AdActivity.this, "模板广告渲染成功" + ":width=" + width + ",height=" + height);
                    if (adViewHolder.mAdContainerView != null) {
                        View data = ad.getExpressView();
                        FrameLayout.LayoutParams params;
                        int width_round = 0;
                        int height_round = 0;
                        // A size of -1 by -2 equals MATCH_PARENT by WRAP_CONTENT and is used as
                        // is; any other size is scaled to screen width keeping the ad's aspect
                        // ratio. Example: 600 by 300 on a 1080 px wide screen gives 1080 by 540.
                        if ((width == -1 && height == -2)) {
                            width_round = ViewGroup.LayoutParams.MATCH_PARENT;
                            height_round = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            width_round = UIUtils.getScreenWidth(AdActivity.this);
                            height_round = (int) (width_round * height / width);
                        }
                        if (data != null) {
                            // The express view is detached from any earlier parent before being
                            // added, since a view can have only one parent.
                            UIUtils.removeFromParent(data);
                            params = new FrameLayout.LayoutParams(width_round, height_round);
                            adViewHolder.mAdContainerView.removeAllViews();
                            adViewHolder.mAdContainerView.addView(data, params);
                        }
                    }
                }
            });
            ad.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    showToast(AdActivity.this, "模板广告视频开始播放");
                    Log.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    showToast(AdActivity.this, "模板广告视频暂停");
                    Log.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    showToast(AdActivity.this, "模板广告视频继续播放");
                    Log.d(TAG, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    showToast(AdActivity.this, "模板播放完成");
                    Log.d(TAG, "onVideoCompleted");
                }

                @Override
                public void onVideoError(AdError adError) {
                    showToast(AdActivity.this, "模板广告视频播放出错");
                    Log.d(TAG, "onVideoError");
                }

            });
            // Starts template rendering; the listener above adds the view when rendering succeeds.
            ad.render();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }
    //获取竖版view
    private View getVerticalAdView(ViewGroup parentView, GMNativeAd ad) {
        ///gro more自渲染广告
        View  itemView = LayoutInflater.from(getmContext()).inflate(R.layout.listitem_ad_vertical_pic, parentView, false);
        // Holder fields and binder ids point at the same layout views; bindData wires them and
        // Glide then loads the main image.
        VerticalAdViewHolder adViewHolder = new VerticalAdViewHolder();
        adViewHolder.mTitle = itemView.findViewById(R.id.tv_listitem_ad_title);
        adViewHolder.mSource = itemView.findViewById(R.id.tv_listitem_ad_source);
        adViewHolder.mDescription = itemView.findViewById(R.id.tv_listitem_ad_desc);
        adViewHolder.mVerticalImage= itemView.findViewById(R.id.iv_listitem_image);
        adViewHolder.mIcon = itemView.findViewById(R.id.iv_listitem_icon);
        adViewHolder.mDislike = itemView.findViewById(R.id.iv_listitem_dislike);
        adViewHolder.mCreativeButton = itemView.findViewById(R.id.btn_listitem_creative);
        adViewHolder.mLogo = itemView.findViewById(R.id.tt_ad_logo);

        adViewHolder.app_info = itemView.findViewById(R.id.app_info);
        adViewHolder.app_name = itemView.findViewById(R.id.app_name);
        adViewHolder.author_name = itemView.findViewById(R.id.author_name);
        adViewHolder.package_size = itemView.findViewById(R.id.package_size);
        adViewHolder.permissions_url = itemView.findViewById(R.id.permissions_url);
        adViewHolder.permissions_content = itemView.findViewById(R.id.permissions_content);
        adViewHolder.privacy_agreement = itemView.findViewById(R.id.privacy_agreement);
        adViewHolder.version_name = itemView.findViewById(R.id.version_name);

        // The binder maps each ad asset to a view id in the same layout the holder was filled
        // from.
        adViewHolder.viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_vertical_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .iconImageId(R.id.iv_listitem_icon)
                .callToActionId(R.id.btn_listitem_creative)
                .sourceId(R.id.tv_listitem_ad_source)
                .logoLayoutId(R.id.tt_ad_logo)
                .build();
        bindData(itemView, adViewHolder, ad, adViewHolder.viewBinder);
        // A null image url leaves the image view empty.
        if (ad.getImageUrl() != null) {
            Glide.with(getmContext()).load(ad.getImageUrl()).into(adViewHolder.mVerticalImage);
        }

        return itemView;
    }
    //获取视频view
    private View getVideoView(ViewGroup parentView, final GMNativeAd ad) {
        ///gro more自渲染广告
        View itemView = null;
        try {
            // The video container is given to the binder as the media view instead of a main
            // image, so no image is loaded here; an inflate error is caught and null is returned.
            itemView = LayoutInflater.from(getmContext()).inflate(R.layout.listitem_ad_large_video, parentView, false);
            VideoAdViewHolder adViewHolder = new VideoAdViewHolder();
            adViewHolder.mTitle = itemView.findViewById(R.id.tv_listitem_ad_title);
            adViewHolder.mDescription = itemView.findViewById(R.id.tv_listitem_ad_desc);
            adViewHolder.mSource = itemView.findViewById(R.id.tv_listitem_ad_source);
            adViewHolder.videoView = itemView.findViewById(R.id.iv_listitem_video);
            adViewHolder.mIcon = itemView.findViewById(R.id.iv_listitem_icon);
            adViewHolder.mDislike = itemView.findViewById(R.id.iv_listitem_dislike);
            adViewHolder.mCreativeButton = itemView.findViewById(R.id.btn_listitem_creative);
            adViewHolder.mLogo = itemView.findViewById(R.id.tt_ad_logo);
            adViewHolder.app_info = itemView.findViewById(R.id.app_info);
            adViewHolder.app_name = itemView.findViewById(R.id.app_name);
            adViewHolder.author_name = itemView.findViewById(R.id.author_name);
            adViewHolder.package_size = itemView.findViewById(R.id.package_size);
            adViewHolder.permissions_url = itemView.findViewById(R.id.permissions_url);
            adViewHolder.permissions_content = itemView.findViewById(R.id.permissions_content);
            adViewHolder.privacy_agreement = itemView.findViewById(R.id.privacy_agreement);
            adViewHolder.version_name = itemView.findViewById(R.id.version_name);

            adViewHolder.viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_video)
                    .titleId(R.id.tv_listitem_ad_title)
                    .sourceId(R.id.tv_listitem_ad_source)
                    .descriptionTextId(R.id.tv_listitem_ad_desc)
                    .mediaViewIdId(R.id.iv_listitem_video)
                    .callToActionId(R.id.btn_listitem_creative)
                    .logoLayoutId(R.id.tt_ad_logo)
                    .iconImageId(R.id.iv_listitem_icon)
                    .build();
            //设置广告视频监听
            ad.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    showToast(AdActivity.this, "广告视频开始播放");
                    Log.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    showToast(AdActivity.this, "广告视频暂停");
                    Log.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    showToast(AdActivity.this, "广告视频继续播放");
                    Log.d(TAG, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    showToast(AdActivity.this, "广告播放完成");
                    Log.d(TAG, "onVideoCompleted");
                }

                @Override
                public void onVideoError(AdError adError) {
                    showToast(AdActivity.this, "广告视频播放出错");
                    Log.d(TAG, "onVideoError");
                }
            });
            bindData(itemView, adViewHolder, ad, adViewHolder.viewBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }
    //获取大图view
    private View getLargeAdView(ViewGroup parentView, GMNativeAd ad) {
        ///gro more自渲染广告
        View itemView = LayoutInflater.from(getmContext()).inflate(R.layout.listitem_ad_large_pic, parentView, false);
        // Same steps as the vertical builder, using the large-image layout and its image view.
        LargeAdViewHolder adViewHolder = new LargeAdViewHolder();
        adViewHolder.mTitle = itemView.findViewById(R.id.tv_listitem_ad_title);
        adViewHolder.mDescription = itemView.findViewById(R.id.tv_listitem_ad_desc);
        adViewHolder.mSource = itemView.findViewById(R.id.tv_listitem_ad_source);
        adViewHolder.mLargeImage = itemView.findViewById(R.id.iv_listitem_image);

        adViewHolder.mIcon = itemView.findViewById(R.id.iv_listitem_icon);
        adViewHolder.mDislike = itemView.findViewById(R.id.iv_listitem_dislike);
        adViewHolder.mCreativeButton = itemView.findViewById(R.id.btn_listitem_creative);
        adViewHolder.mLogo = itemView.findViewById(R.id.tt_ad_logo);

        adViewHolder.app_info = itemView.findViewById(R.id.app_info);
        adViewHolder.app_name = itemView.findViewById(R.id.app_name);
        adViewHolder.author_name = itemView.findViewById(R.id.author_name);
        adViewHolder.package_size = itemView.findViewById(R.id.package_size);
        adViewHolder.permissions_url = itemView.findViewById(R.id.permissions_url);
        adViewHolder.permissions_content = itemView.findViewById(R.id.permissions_content);
        adViewHolder.privacy_agreement = itemView.findViewById(R.id.privacy_agreement);
        adViewHolder.version_name = itemView.findViewById(R.id.version_name);


        adViewHolder.viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image)
                .callToActionId(R.id.btn_listitem_creative)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon)
                .build();
        bindData(itemView, adViewHolder, ad, adViewHolder.viewBinder);
        if (ad.getImageUrl() != null) {
            Glide.with(getmContext()).load(ad.getImageUrl()).into(adViewHolder.mLargeImage);
        }
        return itemView;
    }
    //获取组图view
    private View getGroupAdView(ViewGroup parentView, GMNativeAd ad) {
        ///gro more自渲染广告
        View itemView = LayoutInflater.from(getmContext()).inflate(R.layout.listitem_ad_group_pic, parentView, false);
        // The binder uses the first group image as the main image as well as the first group
        // image.
        GroupAdViewHolder adViewHolder = new GroupAdViewHolder();
        adViewHolder.mTitle = itemView.findViewById(R.id.tv_listitem_ad_title);
        adViewHolder.mSource = itemView.findViewById(R.id.tv_listitem_ad_source);
        adViewHolder.mDescription = itemView.findViewById(R.id.tv_listitem_ad_desc);
        adViewHolder.mGroupImage1 = itemView.findViewById(R.id.iv_listitem_image1);
        adViewHolder.mGroupImage2 = itemView.findViewById(R.id.iv_listitem_image2);
        adViewHolder.mGroupImage3 = itemView.findViewById(R.id.iv_listitem_image3);
        adViewHolder.mIcon = itemView.findViewById(R.id.iv_listitem_icon);
        adViewHolder.mDislike = itemView.findViewById(R.id.iv_listitem_dislike);
        adViewHolder.mCreativeButton = itemView.findViewById(R.id.btn_listitem_creative);
        adViewHolder.mLogo = itemView.findViewById(R.id.tt_ad_logo);

        adViewHolder.app_info = itemView.findViewById(R.id.app_info);
        adViewHolder.app_name = itemView.findViewById(R.id.app_name);
        adViewHolder.author_name = itemView.findViewById(R.id.author_name);
        adViewHolder.package_size = itemView.findViewById(R.id.package_size);
        adViewHolder.permissions_url = itemView.findViewById(R.id.permissions_url);
        adViewHolder.permissions_content = itemView.findViewById(R.id.permissions_content);
        adViewHolder.privacy_agreement = itemView.findViewById(R.id.privacy_agreement);
        adViewHolder.version_name = itemView.findViewById(R.id.version_name);

        adViewHolder.viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_group_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image1)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .groupImage1Id(R.id.iv_listitem_image1)
                .groupImage2Id(R.id.iv_listitem_image2)
                .groupImage3Id(R.id.iv_listitem_image3)
                .build();
        bindData(itemView, adViewHolder, ad, adViewHolder.viewBinder);
        // Group images load only when the list has at least three entries; entries past the third
        // are ignored, and each null url is skipped on its own.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            String imageUrl1 = ad.getImageList().get(0);
            String imageUrl2 = ad.getImageList().get(1);
            String imageUrl3 = ad.getImageList().get(2);
            if (imageUrl1 != null) {
                Glide.with(getmContext()).load(imageUrl1).into(adViewHolder.mGroupImage1);
            }
            if (imageUrl2 != null) {
                Glide.with(getmContext()).load(imageUrl2).into(adViewHolder.mGroupImage2);
            }
            if (imageUrl3 != null) {
                Glide.with(getmContext()).load(imageUrl3).into(adViewHolder.mGroupImage3);
            }
        }

        return itemView;
    }
    //获取小图view
    private View getSmallAdView(ViewGroup parentView, GMNativeAd ad) {
        ///gro more自渲染广告
        View itemView = LayoutInflater.from(getmContext()).inflate(R.layout.listitem_ad_small_pic, parentView, false);
        // The holder's logo field is not looked up for this layout, though the binder still names
        // the logo id.
        SmallAdViewHolder adViewHolder = new SmallAdViewHolder();
        adViewHolder.mTitle = itemView.findViewById(R.id.tv_listitem_ad_title);
        adViewHolder.mSource = itemView.findViewById(R.id.tv_listitem_ad_source);
        adViewHolder.mDescription = itemView.findViewById(R.id.tv_listitem_ad_desc);
        adViewHolder.mSmallImage = itemView.findViewById(R.id.iv_listitem_image);
        adViewHolder.mIcon = itemView.findViewById(R.id.iv_listitem_icon);
        adViewHolder.mDislike = itemView.findViewById(R.id.iv_listitem_dislike);
        adViewHolder.mCreativeButton = itemView.findViewById(R.id.btn_listitem_creative);

        adViewHolder.app_info = itemView.findViewById(R.id.app_info);
        adViewHolder.app_name = itemView.findViewById(R.id.app_name);
        adViewHolder.author_name = itemView.findViewById(R.id.author_name);
        adViewHolder.package_size = itemView.findViewById(R.id.package_size);
        adViewHolder.permissions_url = itemView.findViewById(R.id.permissions_url);
        adViewHolder.permissions_content = itemView.findViewById(R.id.permissions_content);
        adViewHolder.privacy_agreement = itemView.findViewById(R.id.privacy_agreement);
        adViewHolder.version_name = itemView.findViewById(R.id.version_name);
        adViewHolder.viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_small_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .sourceId(R.id.tv_listitem_ad_source)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .build();
        bindData(itemView, adViewHolder, ad, adViewHolder.viewBinder);

        if (ad.getImageUrl() != null) {

            Glide.with(getmContext()).load(ad.getImageUrl()).into(adViewHolder.mSmallImage);
        }
        return itemView;
    }


    /**
     * Shared wiring for every self-rendered layout: the dislike button, the app info block, the
     * shared native listener, click registration, texts, icon and the action button label.
     */
    private void bindData(View convertView, final  AdViewHolder adViewHolder, final GMNativeAd ad,
                          GMViewBinder viewBinder) {

        // The dislike dialog is fetched once per bind; its callback is attached when the button is
        // tapped, and choosing a reason clears the feed container.
        if (ad.hasDislike()) {
            final GMAdDislike ttAdDislike = ad.getDislikeDialog(getmContext());
            adViewHolder.mDislike.setVisibility(View.VISIBLE);
            adViewHolder.mDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ttAdDislike.showDislikeDialog();
                    ttAdDislike.setDislikeCallback(new GMDislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value) {
                            showToast(AdActivity.this, "点击 " + value);
                            //用户选择不喜欢原因后，移除广告展示
                            removeAdView();
                        }

                        @Override
                        public void onCancel() {
                            showToast(AdActivity.this, "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
            });
        } else {
            // Ads without dislike hide the button when the layout has one.
            if (adViewHolder.mDislike != null) {
                adViewHolder.mDislike.setVisibility(View.GONE);
            }
        }

        setDownLoadAppInfo(ad, adViewHolder);

        // All self-rendered ads share one listener field, which only logs clicks and shows.
        ad.setNativeAdListener(mTTNativeAdListener);

        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        // The whole item plus source, title, description, icon and the layout's own image or video
        // view are clickable; the action button goes in a separate list as the creative view.
        clickViews.add(convertView);
        clickViews.add(adViewHolder.mSource);
        clickViews.add(adViewHolder.mTitle);
        clickViews.add(adViewHolder.mDescription);
        clickViews.add(adViewHolder.mIcon);
        if (adViewHolder instanceof LargeAdViewHolder) {
            clickViews.add(((LargeAdViewHolder) adViewHolder).mLargeImage);
        } else if (adViewHolder instanceof SmallAdViewHolder) {
            clickViews.add(((SmallAdViewHolder) adViewHolder).mSmallImage);
        } else if (adViewHolder instanceof  VerticalAdViewHolder) {
            clickViews.add(((VerticalAdViewHolder) adViewHolder).mVerticalImage);
        } else if (adViewHolder instanceof  VideoAdViewHolder) {
            clickViews.add(((VideoAdViewHolder) adViewHolder).videoView);
        } else if (adViewHolder instanceof  GroupAdViewHolder) {
            GroupAdViewHolder groupAdViewHolder= (GroupAdViewHolder) adViewHolder;
            clickViews.add(groupAdViewHolder.mGroupImage1);
            clickViews.add(groupAdViewHolder.mGroupImage2);
            clickViews.add(groupAdViewHolder.mGroupImage3);
        }
        creativeViews.add(adViewHolder.mCreativeButton);
        // Clicks and creative taps are registered with the SDK before the texts and icon are
        // filled in.
        ad.registerView((ViewGroup) convertView, clickViews, creativeViews, viewBinder);

        adViewHolder.mTitle.setText(ad.getTitle());
        adViewHolder.mDescription.setText(ad.getDescription());
        String source = ad.getSource();
        // An empty or null source falls back to a fixed label.
        if (TextUtils.isEmpty(source)) {
            source = "广告来源";
        }
        adViewHolder.mSource.setText(source);

        String iconUrl = ad.getIconUrl();
        if (iconUrl != null) {
            Glide.with(getmContext()).load(iconUrl).into(adViewHolder.mIcon);
        }
        Button button = adViewHolder.mCreativeButton;
        //根据交互类型 设置按钮文案
        switch (ad.getInteractionType()) {
            // Labels follow the interaction type: 4 gets a download label and 2 or 3 a details
            // label, each using the ad's own action text when it has one; 5 gets a fixed call
            // label; any other type hides the button.
            case 4:
                button.setVisibility(View.VISIBLE);
                button.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                break;
            case 2:
            case 3:
                button.setVisibility(View.VISIBLE);
                button.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            case 5:
                button.setVisibility(View.VISIBLE);
                button.setText("立即拨打");
                break;
            default:
                button.setVisibility(View.GONE);
                showToast(AdActivity.this, "交互类型异常");
                break;
        }
    }

    private void setDownLoadAppInfo(GMNativeAd ttNativeAd, AdViewHolder adViewHolder) {
        // A null holder does nothing; a null ad or an ad without app info hides the app info
        // block.
        if (adViewHolder == null) {
            return;
        }
        if (ttNativeAd == null || ttNativeAd.getNativeAdAppInfo() == null) {
            adViewHolder.app_info.setVisibility(View.GONE);
        } else {
            adViewHolder.app_info.setVisibility(View.VISIBLE);
            TTNativeAdAppInfo appInfo = ttNativeAd.getNativeAdAppInfo();
            adViewHolder.app_name.setText("应用名称：" + appInfo.getAppName());
            adViewHolder.author_name.setText("开发者：" + appInfo.getAuthorName());
            // The package size is shown as the raw byte count.
            adViewHolder.package_size.setText("包大小：" + appInfo.getPackageSizeBytes());
            adViewHolder.permissions_url.setText("权限url:" + appInfo.getPermissionsUrl());
            adViewHolder.privacy_agreement.setText("隐私url：" + appInfo.getPrivacyAgreement());
            adViewHolder.version_name.setText("版本号：" + appInfo.getVersionName());
            adViewHolder.permissions_content.setText("权限内容:" + getPermissionsContent(appInfo.getPermissionsMap()));
        }
    }

    /**
     * Lists each permission as key : value on its own line; a null map gives an empty string.
     * Example: one entry camera mapped to take photos gives "camera : take photos \n".
     */
    private String getPermissionsContent(Map<String, String> permissionsMap) {
        if (permissionsMap == null) {
            return "";
        }
        StringBuffer permisson = new StringBuffer();
        for (String key : permissionsMap.keySet()) {
            permisson.append(key + " : " + permissionsMap.get(key) + " \n");
        }
        return permisson.toString();
    }

    /**
     * Clears the whole feed banner area; both dislike paths use it.
     */
    private void removeAdView() {
        if (mFeedContainer != null) {
            mFeedContainer.removeAllViews();
        }
    }

    /**
     * View references common to the self-rendered layouts; subclasses add the one image or video
     * view that differs, and bindData checks the subclass to add it to the click list.
     */
    private static class AdViewHolder {
        Button mCreativeButton;
        TextView mSource;
        TextView mTitle;
        ImageView mIcon;
        TextView mDescription;
        ImageView mDislike;
        RelativeLayout mLogo;

        LinearLayout app_info;
        TextView app_name;
        TextView author_name;
        TextView package_size;
        TextView permissions_url;
        TextView permissions_content;
        TextView privacy_agreement;
        TextView version_name;
        GMViewBinder viewBinder;

    }

    private static class LargeAdViewHolder extends AdViewHolder {
        ImageView mLargeImage;
    }

    private static class SmallAdViewHolder extends AdViewHolder {
        ImageView mSmallImage;
    }

    private static class VerticalAdViewHolder extends AdViewHolder {
        ImageView mVerticalImage;
    }

    private static class VideoAdViewHolder extends AdViewHolder {
        /**
         * FrameLayout handed to the SDK as the media view.
         */
        FrameLayout videoView;
    }

    /**
     * Template ads need only the container that receives the rendered express view.
     */
    private static class ExpressAdViewHolder {
        FrameLayout mAdContainerView;

    }

    private static class GroupAdViewHolder extends AdViewHolder {
        ImageView mGroupImage1;
        ImageView mGroupImage2;
        ImageView mGroupImage3;
    }

    /**
     * 跳转微信登录页
     */
    public static void callWxLogin(String callback) {
        // Opens the login activity and hands the callback to it through its static field.
        Intent intent = new Intent(getmContext(), WXEntryActivity.class);
        getContext().startActivity(intent);
        WXEntryActivity.callback=callback;
    }
    /**
     * 自渲染广告监听
     */
    GMNativeAdListener mTTNativeAdListener = new GMNativeAdListener() {
        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
            showToast(AdActivity.this, "自渲染广告被点击");
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
            showToast(AdActivity.this, "广告展示");
        }

    };



    @Override
    protected void onDestroy() {
        // Each manager is destroyed if it was created and the stored native ad is dropped; the
        // static instance field keeps its value.
        super.onDestroy();
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
        if (mAdInterstitialManager != null) {
            mAdInterstitialManager.destroy();
        }
        if (mAdInterstitialFullManager != null) {
            mAdInterstitialFullManager.destroy();
        }
        if (mAdFeedManager != null) {
            mAdFeedManager.destroy();
        }
        mGMNativeAd = null;

    }

    /**
     * Only logs the tip and displays no toast, so every showToast call in this class is a log
     * line.
     */
    private void showToast(Activity activity, String tips) {
        Log.i(TAG, "showToast: "+tips);
    }
}
