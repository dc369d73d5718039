/*
 * Collects device identifiers (OAID, IMEI, IMSI, Android ID), posts them to the device report
 * endpoint, and keeps the numeric deviceId the server replies with in memory and in
 * SharedPreferences. initContext must run first: it stores the shared context and starts a polling
 * thread that reloads the OAID about every 30 s until a deviceId exists, then every 30 minutes,
 * and uploads again whenever an identifier differs from the held one. Cocos JavaScript requests
 * come in through getDeviceId(String), which goes to getOAID and then to either sendDeviceInfo or
 * loadOAID. Answers go back through sendResponseToCocos, which evaluates a JavaScript callback on
 * the GL thread.
 */
package com.game.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.android.util.AndroidUtil;
import com.android.util.SharedPreferenceUtil;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.game.AppConst;
import com.game.ad.AdActivity;
import com.game.ad.App;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityToken;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AppUtil {

    private static String TAG = AppConst.TAG;

    /**
     * In-memory copy of the server-issued ID; null until read from preferences or received, and
     * values of 0 or below count as "no ID".
     */
    private static Long deviceId;

    private static String IMEICache;
    private static String IMSICache;
    private static String ANDROID_IDCache;

    /**
     * Snapshot of the held OAID taken before each poll, so the poll callback can tell whether the
     * newly loaded OAID differs.
     */
    private static String OAIDCacheTemp;

    /**
     * Record the identifiers carried by the most recent upload; they are written in
     * sendDeviceInfo.
     */
    private static String lastSendOaid;
    private static String lastSendIMEI;
    private static String lastSendIMSI;
    private static String lastSendAndroidId;

    /**
     * Set by initContext; every preference, identifier and package lookup below depends on it
     * being set first.
     */
    private static Context context;

    /**
     * 获取deviceId
     * @return
     */
    public static Long getDeviceId(){
        // A positive in-memory value short-circuits the preference read; otherwise the stored
        // string is parsed again on each call, and null is returned when nothing is stored.
        if(deviceId!=null && deviceId>0){
            return deviceId;
        }
        // 缓存取
        String deviceIdStr = SharedPreferenceUtil.get(context, App.SHARED_NAME, "deviceId", "");
        if(deviceIdStr!=null && !deviceIdStr.isEmpty()){
            deviceId = Long.parseLong(deviceIdStr);
        }
        return deviceId;
    }
    /**
     * Updates memory and persists the decimal string, which is the form getDeviceId parses back.
     */
    public static void setDeviceId(long newDeviceId) {
        deviceId = newDeviceId;
        // 缓存存
        SharedPreferenceUtil.set(context, App.SHARED_NAME, "deviceId", Long.toString(newDeviceId));
    }

    /**
     * Must be called once before any other method, since the polling thread it starts reads
     * identifiers through this context.
     */
    public static void initContext(Context appContext){
        context = appContext;
        startUpdateDeviceInfo();
    }

    /**
     * Initialised when the class loads, so the first poll happens about 30 s later rather than at
     * once.
     */
    private static long lastDeviceCheckTime = System.currentTimeMillis();

    public static void startUpdateDeviceInfo() {
        IMEICache = AndroidUtil.getIMEI(context);
        ANDROID_IDCache = AndroidUtil.getAndroidID(context);
        IMSICache = AndroidUtil.getIMSI(context);
        // Runs when a poll's OAID load finishes (with null if no OAID is available). It re-reads
        // each identifier and replaces the held value when it differs. Any difference triggers one
        // upload flagged isChanged=true. Example: held OAID "" and loaded "abc" means changed, so
        // an upload follows.
        LoadOAIDCallback callback = new LoadOAIDCallback() {
            @Override
            public void callback(String oaid) {

                // Compared against the snapshot, because loadOAID overwrites oaidCache before this
                // callback runs.
                boolean changed = !StrUtil.isBothEmptyOrEquals(oaid, OAIDCacheTemp);

                String androidId = AndroidUtil.getAndroidID(context);
                if(!StrUtil.isBothEmptyOrEquals(androidId, ANDROID_IDCache)){
                    ANDROID_IDCache = androidId;
                    changed = true;
                }

                String imei = AndroidUtil.getIMEI(context);
                if(!StrUtil.isBothEmptyOrEquals(imei, IMEICache)){
                    IMEICache = imei;
                    changed = true;
                }

                String imsi = AndroidUtil.getIMSI(context);
                if(!StrUtil.isBothEmptyOrEquals(imsi, IMSICache)){
                    IMSICache = imsi;
                    changed = true;
                }

                // 信息有变更的情况，上传设备信息
                if(changed){
                    sendDeviceInfo(oaid, null, true);
                }

            }
        };

        // 定时监测deviceId及设备信息变更
        new Thread(()->{

            // Never exits; each pass checks the timers and then sleeps 1 s, so intervals overrun
            // their limit by up to a second.
            while(true){

                // Once a positive deviceId exists, the poll interval widens from 30 s to 30
                // minutes.
                if(deviceId != null && deviceId>0) {
                    // one per half hour
                    if(System.currentTimeMillis() - lastDeviceCheckTime > 1800000L){
                        try {
                            OAIDCacheTemp = getOaidCache();
                            loadOAID(null, callback, false);

                            // The check time advances only when the load starts without throwing,
                            // so a throwing load is retried on the next one-second pass.
                            lastDeviceCheckTime = System.currentTimeMillis();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    // one per 30秒
                    if(System.currentTimeMillis() - lastDeviceCheckTime > 30000L){
                        try {
                            OAIDCacheTemp = getOaidCache();
                            loadOAID(null, callback, false);

                            lastDeviceCheckTime = System.currentTimeMillis();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                try{
                    Thread.sleep(1000L);
                }catch (InterruptedException e){
                }

                // oaid 获取耗时达到3秒仍无deviceId时，发送一次信息
                if(loadOaidFirstMs>0 && (deviceId==null||deviceId<=0) && (System.currentTimeMillis()-loadOaidFirstMs)>=3000L && !oaidTimeoutSent.getAndSet(true)){
                    // getAndSet makes this fire at most once per process. It uploads with an empty
                    // OAID and isChanged=false so the server can still issue an ID when the OAID
                    // load is slow or never answers.
                    sendDeviceInfo("", null, false);
                }

            }

        }).start();
    }

    /**
     * Reads the label resource id here and resolves it to text on the GL thread, passing it to the
     * named JavaScript function as one quoted argument.
     */
    public synchronized static void getAppName(String callback){
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;

            AdActivity.getmContext().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String appName = context.getResources().getString(labelRes);
                    Cocos2dxJavascriptJavaBridge.evalString(callback+"('"+appName+"')");
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取版本名称
     * @return
     */
    public static String getVersionName() {
        return AndroidUtil.getVersionName(context);
    }

    /**
     * 获取版本号
     * @return
     */
    public static int getVersionCode(){
        return AndroidUtil.getVersionCode(context);
    }

    /**
     * Returns "" when the package lookup throws.
     */
    public static String getPackageName() {
        String packageName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            packageName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * Picks the first non-empty identifier in a fixed priority: oaid, imei, imsi, androidId, then
     * the server ID. Example: oaid "" and imei "" with imsi "x" gives "imsi"; all empty gives "".
     */
    private static String getDeviceIdType(String oaid, String imei, String imsi, String androidId, String deviceId) {
        if(StrUtil.isNotEmpty(oaid)){
            return "oaid";
        }
        if(StrUtil.isNotEmpty(imei)){
            return "imei";
        }
        if(StrUtil.isNotEmpty(imsi)){
            return "imsi";
        }
        if(StrUtil.isNotEmpty(androidId)){
            return "androidId";
        }
        if(StrUtil.isNotEmpty(deviceId)){
            return "id";
        }

        return "";
    }

    /**
     * 发送设备信息
     * @param oaid
     * @param callback
     */
    private static void sendDeviceInfo(String oaid, String callback, boolean isChanged) {
        // Null OAID becomes "", so both the form field and the id type see an empty value.
        if(oaid == null){
            oaid = "";
        }

        try {
            Log.i(TAG, "sendDeviceInfo 0: OAID=" + oaid);
            String deviceIdStr = "";
            // Sends the current ID (or "" when none) so the server can match the upload to an ID
            // it already issued.
            Long deviceIdTmp = getDeviceId();
            if(deviceIdTmp!=null && deviceIdTmp>0){
                deviceIdStr = Long.toString(deviceIdTmp);
            }
            String androidId = AndroidUtil.getAndroidID(context);
            String imei = AndroidUtil.getIMEI(context);
            String imsi = AndroidUtil.getIMSI(context);
            String idType = getDeviceIdType(oaid, imei, imsi, androidId, deviceIdStr);

            lastSendOaid = oaid;
            lastSendIMEI = imei;
            lastSendIMSI = imsi;
            lastSendAndroidId = androidId;

            // Short timeouts (3 s connect and write, 5 s read); a new client is built for each
            // upload.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS)
                    .writeTimeout(3, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();
            FormBody body = new FormBody.Builder()
                    .add("oaid", oaid)
                    .add("androidId", androidId)
                    .add("imei", imei).add("imsi", imsi)
                    .add("deviceFrom", AppConst.platform)
                    .add("deviceId", deviceIdStr)
                    .add("isChanged", Boolean.toString(isChanged))
                    .add("idType", idType)
                    .build();
            Request request = new Request.Builder()
                    .url(AppConst.deviceReportUrl)
                    .post(body).build();

            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "sendDeviceInfo onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Log.d(TAG, "sendDeviceInfo onResponse=" + result);
                    try{
                        // Trimmed so a trailing newline in the body does not make the parse fail.
                        long deviceId = Long.parseLong(result.trim());
                        if(deviceId>0){
                            setDeviceId(deviceId);

                            if(callback!=null){
                                sendResponseToCocos(callback, Long.toString(deviceId));
                            }
                            Log.d(TAG, "sendDeviceInfo deviceId="+deviceId);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();

            Log.d(TAG, "sendDeviceInfo error=" + e.getMessage());
        }
    }

    /**
     * Time of the first loadOAID call in this process; the polling thread measures its 3-second
     * fallback from it.
     */
    private static long loadOaidFirstMs = 0;
    // 超时后的设备信息只发送一次
    private static final AtomicBoolean oaidTimeoutSent = new AtomicBoolean();

    /**
     * Lookup order is memory, then preferences, then "". Never returns null, even after loadOAID
     * has stored a null OAID in memory.
     */
    public static String getOaidCache(){
        // 缓存取
        if(oaidCache!=null && !oaidCache.isEmpty()){
            return oaidCache;
        }

        String oaidSpCache = SharedPreferenceUtil.get(context, App.SHARED_NAME, "oaid", "");
        if(oaidSpCache!=null && !oaidSpCache.isEmpty()){
            oaidCache = oaidSpCache;
        }

        if(oaidCache == null){
            oaidCache = "";
        }

        return oaidCache;
    }

    private static String oaidCache = "";

    /**
     * 获取oaid
     * @param callback
     */
    public static void getOAID(String callback){
        // A known OAID is uploaded directly. Otherwise the identifier SDK is asked, and the upload
        // happens in its listener.
        String cache = getOaidCache();

        if(cache!=null && !cache.isEmpty()){

            // 上传设备信息
            sendDeviceInfo(cache, callback, false);

        } else{
            // 加载oaid
            loadOAID(callback, null, true);
        }
    }

    /**
     * 加载oaid
     *
     * @param callback
     * @param loadOAIDCallback
     * @param sendDeviceInfo   sendDeviceInfo
     */
    public static void loadOAID(String callback, LoadOAIDCallback loadOAIDCallback, boolean sendDeviceInfo) {
        Log.i(TAG, "加载oaid 0: sendDeviceInfo:"+sendDeviceInfo+", callback: "+callback);

        // Set only once, so later polls do not push back the 3-second fallback.
        if(loadOaidFirstMs<=0){
            loadOaidFirstMs = System.currentTimeMillis();
        }

        int errorCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                if (idSupplier == null) {
                    if (loadOAIDCallback != null) {
                        loadOAIDCallback.callback(null);
                    }

                    if (sendDeviceInfo) {
                        sendDeviceInfo(null, callback, false);
                    }

                    Log.i(TAG, "加载oaid  1: idSupplier = null");
                    return;
                }

                if (!idSupplier.isSupported()) {
                    if (loadOAIDCallback != null) {
                        loadOAIDCallback.callback(null);
                    }

                    if (sendDeviceInfo) {
                        sendDeviceInfo(null, callback, false);
                    }

                    Log.i(TAG, "加载oaid  2: !idSupplier.isSupported()");
                    return;
                }

                String oaid = idSupplier.getOAID();

                // 缓存好OAID供下次使用
                oaidCache = oaid;
                if (oaid != null && !oaid.isEmpty()) {
                    SharedPreferenceUtil.set(context, App.SHARED_NAME, "oaid", oaid);

                    Log.i(TAG, "OnSupport: oaid写入缓存成功: " + oaid);
                }

                if (loadOAIDCallback != null) {
                    loadOAIDCallback.callback(oaid);
                }

                // 上传设备信息
                if (sendDeviceInfo) {
                    sendDeviceInfo(oaid, callback, false);
                }

                Log.i(TAG, "加载oaid  3: OAID=" + oaid);
            }
        });

        if (errorCode == 1008612) {
            Log.i(TAG, "获取OAID：不支持的设备");

            if (loadOAIDCallback != null) {
                loadOAIDCallback.callback(null);
            }
        } else if (errorCode == 1008613) {
            Log.i(TAG, "获取OAID：加载配置文件出错");

            if (loadOAIDCallback != null) {
                loadOAIDCallback.callback(null);
            }
        } else if (errorCode == 1008611) {
            Log.i(TAG, "获取OAID：不支持的设备厂商");

            if (loadOAIDCallback != null) {
                loadOAIDCallback.callback(null);
            }
        } else if (errorCode == 1008614) {
            // Only logs here, because the result arrives later in OnSupport.
            Log.i(TAG, "获取OAID：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (errorCode == 1008615) {
            Log.i(TAG, "获取OAID：反射调用出错");

            if (loadOAIDCallback != null) {
                loadOAIDCallback.callback(null);
            }
        }else{
            Log.i(TAG, "获取OAID：获取成功");
        }

    }

    /**
     * Receives the loaded OAID, or null when none could be obtained.
     */
    public interface LoadOAIDCallback {
        void callback(String oaid);
    }

    /**
     * Answers immediately with a known positive ID; otherwise the answer comes from the upload
     * response, as described for sendDeviceInfo.
     */
    public static void getDeviceId(String callback){
        Long deviceIdTmp = getDeviceId();

        if(deviceIdTmp!=null && deviceIdTmp>0){
            sendResponseToCocos(callback, Long.toString(deviceIdTmp));

        }else{
            // 加载oaid
            getOAID(callback);
        }

    }

    /**
     * Starts an ID fetch when none is known but does not wait for it, so the token reply may carry
     * no deviceId. The token result is forwarded either way: 10000 is treated as success, a null
     * result as code -1 with token "null", and an exception as -2 with "error".
     */
    public static synchronized void getDeviceToken(String callback){
        Long deviceIdTmp = getDeviceId();

        if(deviceIdTmp==null || deviceIdTmp<=0){
            // 加载oaid
            getOAID(null);
        }

        try {
            SecurityToken securityToken = SecurityDevice.getInstance().getDeviceToken();
            if (securityToken != null) {
                if (10000 == securityToken.code) {
                    Log.d("AliyunDevice", "AliyunDevice token obtained");

                    sendGetTokenResponseToCocos(callback, securityToken.code, securityToken.token);
                } else {
                    // Token获取失败
                    sendGetTokenResponseToCocos(callback, securityToken.code, securityToken.token);

                    Log.e("AliyunDevice", "AliyunDevice getDeviceToken error, code: " + securityToken.code);
                }
            } else {
                sendGetTokenResponseToCocos(callback, -1, "null");

                Log.e("AliyunDevice", "AliyunDevice getDeviceToken is null.");
            }
        }catch (Exception e){
            sendGetTokenResponseToCocos(callback, -2, "error");
            e.printStackTrace();
        }

    }

    /**
     * Sends a JSON string with code, token and deviceId; Android's JSONObject drops a key whose
     * value is null, so deviceId is absent when none is known.
     */
    public static void sendGetTokenResponseToCocos(String callback, int code, String token){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("token", token);
            jsonObject.put("deviceId", getDeviceId());
        }catch (Exception e){
            e.printStackTrace();
        }
        sendResponseToCocos(callback, jsonObject.toString());
    }

    /**
     * Builds the JavaScript call callback('value') and evaluates it on the GL thread; the value is
     * placed between single quotes as given.
     */
    public static void sendResponseToCocos(String callback, String codeOrId){
        try {
            AdActivity.getmContext().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(callback+"('"+codeOrId+"')");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
