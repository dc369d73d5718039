/*
 * Shows an update dialog that cannot be cancelled and, when the user accepts, downloads the APK
 * into the app cache while a progress dialog tracks the bytes, then opens the system installer.
 * APKUpdate must run first, because it builds the OkHttp client that the download uses. The
 * download runs on OkHttp threads and reports back through updateHandler. updateHandler either
 * hands the file kept in the shared updateFile field to the install step or shows a failure toast.
 */
package com.game.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.game.AppConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//安装包自动升级管理类
public class APKUpdateManager {
    //下载文件
    private File updateFile;
    //上下文
    private Activity activity;
    private String downUrl;
    private String apkDescribe;
    //下载成功
    private static final int DOWNLOAD_COMPLETE = 0;
    //下载失败
    private static final int DOWNLOAD_FAIL = 1;
    //Activity请求码
    private static final int requestCode = 100;

    /**
     * Built with the Looper of the thread that constructs the manager, so constructing it on the
     * main thread makes the install intent and the toast run there. Returning false lets Handler's
     * own handleMessage run afterwards.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri data;
                    String type = "application/vnd.android.package-archive";
                    // From API 24 a file URI cannot be passed to another app, so the cache file is
                    // shared through the FileProvider with a read grant, and the provider's
                    // configured paths must cover the cache directory. Older versions get the
                    // plain path, which createFile made world-readable.
                    if (Build.VERSION.SDK_INT >= 24) {
                        data = FileProvider.getUriForFile(activity, AppConst.provider_authorities, updateFile);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        data = Uri.fromFile(updateFile);
                    }
                    intent.setDataAndType(data, type);
                    // The installer's result comes back to the activity's onActivityResult with
                    // request code 100.
                    activity.startActivityForResult(intent, requestCode);
                    break;
                case DOWNLOAD_FAIL:
                    Toast.makeText(activity, "APK文件下载失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    break;
            }

            return false;
        }
    });

    public APKUpdateManager(String downUrl, String apkDescribe, Activity context) {
        this.downUrl = downUrl;
        this.apkDescribe = apkDescribe;
        this.activity = context;
    }

    private OkHttpClient mOkHttpClient;

    public void APKUpdate() {
        // The cookie jar keeps cookies in memory per host and replaces a host's whole list on each
        // response, so cookies set during a redirect are sent again on later requests to that
        // host.
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                        cookieStore.put(httpUrl.host(), list);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                        List<Cookie> cookies = cookieStore.get(httpUrl.host());
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                })
                .build();

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        mBuilder.setTitle("版本更新");
        mBuilder.setMessage(apkDescribe);
        mBuilder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _downloadAsyn(downUrl);
            }
        });

        mBuilder.setCancelable(false);
        mBuilder.show();
    }

    private void _downloadAsyn(final String url) {
        final ProgressDialog mProgress = new ProgressDialog(activity);
        // One message is obtained per download and sent at most once, from either onResponse or
        // onFailure.
        final Message message = updateHandler.obtainMessage();
        mProgress.setTitle("安装包下载中，请稍候...");
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setCancelable(false);
        mProgress.show();

        Request request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {

                    // The content length sets the bar's maximum, and the running byte count fills
                    // it.
                    long total = response.body().contentLength();
                    mProgress.setMax((int) total);

                    is = response.body().byteStream();
                    long sum = 0;
                    // A null from createFile makes the FileOutputStream constructor throw, which
                    // lands in the catch below and reports DOWNLOAD_FAIL.
                    updateFile = createFile();
                    fos = new FileOutputStream(updateFile, false);
                    while ((len = is.read(buf)) != -1) {
                        sum += len;
                        mProgress.setProgress((int) sum);
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    mProgress.dismiss();

                    // Only a non-empty body triggers the install. An empty one closes the dialog
                    // and sends nothing, so neither the installer nor a toast appears.
                    if (sum > 0) {
                        message.what = DOWNLOAD_COMPLETE;
                        updateHandler.sendMessage(message);
                    }

                } catch (Throwable e) {
                    mProgress.dismiss();
                    message.what = DOWNLOAD_FAIL;
                    updateHandler.sendMessage(message);
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whatever happened, and close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures take the same path as a failed write: the dialog closes and
                // the failure toast is shown.
                mProgress.dismiss();
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
                e.printStackTrace();
            }
        });
    }

    private File createFile() {
        // 下载到应用私有目录，安装前其他应用无法替换安装包
        File file = new File(activity.getCacheDir(), "updateBitNews.apk");
        // Any earlier download is deleted so the new file starts empty.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // Android 7.0 以下安装器按文件路径读取
            file.setReadable(true, false);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        // Null when creation fails; the caller's catch turns that into a failure report.
        return file;
    }
}
