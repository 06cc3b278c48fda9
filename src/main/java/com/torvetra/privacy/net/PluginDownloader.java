/*
 * Fetches a plugin's download URL from the plugin server, downloads the file into the app's files
 * directory and hands it to ApkInstaller. downloadPlugin builds the request from the private-space
 * package's version code and name, the IMEI and the chosen plugin. A successful reply stores the
 * first URL in pluginUrl and starts downloadInBackground on a new thread. downloadFile saves the
 * body through FileDownloader and installs it only after the Observable completes, on another
 * thread via PluginInstallTask. A network failure shows a toast and posts an AppEvent on the
 * default EventBus.
 */
package com.torvetra.privacy.net;

import app.launcher.PackageUtils;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.DownLoadPluginURLRequest;
import com.torvetra.privacy.bean.DownLoadPluginURLResult;
import com.torvetra.privacy.utils.ApkInstaller;
import com.torvetra.privacy.utils.ChannelManager;
import com.torvetra.privacy.utils.DeviceInfoUtils;
import com.torvetra.privacy.utils.PluginApiClient;

import de.greenrobot.event.EventBus;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class PluginDownloader {
    private Context context;
    /**
     * This field is written by the URL callback and read by the download thread that the callback
     * starts. It holds the most recent first URL returned.
     */
    private String pluginUrl;

    public PluginDownloader(Context c) {
        context = c;
    }

    /**
     * Returns the installed private-space package's versionCode as a string, or "1" when the
     * context is null or the package is not found.
     */
    public static String getPrivateSpaceVersionCode(Context context) {
        String result = "1";
        if (context != null) {
            try {
                PackageInfo sPackInfo = context.getPackageManager()
                        .getPackageInfo("com.torvetra.torvetra_private_space", 0);
                result = "" + sPackInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getFilesDirPath() {
        return context.getFilesDir() + "";
    }

    public void downloadPlugin(final DownLoadPluginURLRequest.Plugins plugin) {
        // The request is built inside Observable.create, so nothing runs until the subscribe() at
        // the end, after the Observable has been passed through ChannelManager.applySchedulers.
        ChannelManager.getInstance().applySchedulers(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                DownLoadPluginURLRequest request = new DownLoadPluginURLRequest();
                request.setFrame_version_code(getPrivateSpaceVersionCode(context));
                request.setImei(DeviceInfoUtils.getImei(LauncherApplication.getInstance()));
                String app_version = PackageUtils.getVersionName(LauncherApplication.getInstance(), "com.torvetra.torvetra_private_space");
                // When the private-space package yields a null or empty version name, this app's
                // own version name is sent instead.
                if (TextUtils.isEmpty(app_version)) {
                    app_version = PackageUtils.getVersionName(LauncherApplication.getInstance(), LauncherApplication.getInstance().getPackageName());
                }
                request.setApp_version(app_version);
                request.setPlugins(new DownLoadPluginURLRequest.Plugins[] { plugin });
                PluginApiClient.getApi().getDownloadUrl(request).enqueue(new Callback<DownLoadPluginURLResult>() {
                    @Override
                    public void onResponse(Call<DownLoadPluginURLResult> call, Response<DownLoadPluginURLResult> response) {
                        DownLoadPluginURLResult result = response.body();
                        // The download starts only for HTTP 200 with a head, a body and at least
                        // one URL. Any other reply is ignored silently, with no toast or event.
                        if ((200 == response.code()) && (result != null) && (result.getHead() != null) && (result.getBody() != null)
                                && (result.getBody().getUrl() != null) && (result.getBody().getUrl().length > 0)) {
                            String[] urls = result.getBody().getUrl();
                            pluginUrl = urls[0];

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // downloadingUrl is null here, so progress callbacks for this
                                    // download report a null URL.
                                    downloadInBackground(pluginUrl, null);
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onFailure(Call<DownLoadPluginURLResult> call, Throwable t) {
                        Toast.makeText(context, "请检查您的网络连接", Toast.LENGTH_LONG).show();
                        AppEvent event = new AppEvent();
                        event.setPckName("com.torvetra.aaa");
                        event.setAction(7);
                        EventBus.getDefault().post(event);
                    }
                });
            }
        })).subscribe();
    }

    public void installPlugin(String srcPath) {
        PluginInstallTask task = new PluginInstallTask(srcPath);
        new Thread(task).start();
    }

    public void downloadInBackground(final String src, final String downloadingUrl) {
        new Thread(new Runnable() {
            public void run() {
                if (src != null)
                    downloadFile(src, downloadingUrl);
            }
        }).start();
    }

    public int downloadFile(String url, final String downloadingUrl) {
        Observable<ResponseBody> observable = PluginApiClient.getApi().download(url);
        // The local file is named after the last two path segments of the URL. For example, a URL
        // ending in plug/x.apk gives filename x.apk and a tempName ending in plug, and the file is
        // saved as plug-x.apk in the files directory.
        final String filename = url.substring(url.lastIndexOf("/") + 1);
        String tempName = url.substring(0, url.length() - filename.length() - 1);
        String plugName = tempName.substring(tempName.lastIndexOf("/") + 1) + "-" + filename;
        final String filePath = getFilesDirPath() + File.separator + plugName;
        observable.subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                installPlugin(filePath);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, "下载失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // A file not written whole goes to onError instead of being installed.
                if (!FileDownloader.saveResponseBody(context, responseBody, filePath, downloadingUrl)) {
                    throw new IllegalStateException("plugin not saved: " + filePath);
                }
            }
        });
        // The method always returns 1; success or failure is reported only through the subscriber
        // callbacks.
        return 1;
    }

    /**
     * A Runnable that installs the APK at the local file path passed to installPlugin;
     * installPlugin runs it on its own thread.
     */
    private class PluginInstallTask implements Runnable {
        private String pluginUrl;

        private PluginInstallTask(String unicode) {
            this.pluginUrl = unicode;
        }

        public void run() {
            // The path is handed to ApkInstaller through a static setter before installApk is
            // called on the same thread.
            ApkInstaller.setApkPath(this.pluginUrl);
            ApkInstaller.installApk(context);
        }
    }
}
