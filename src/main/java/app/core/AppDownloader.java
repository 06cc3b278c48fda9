/*
 * Downloads an app package into a .temp file that can be resumed, then renames it to .apk and
 * opens the system installer. startDownload picks the target path, saves it in the database and
 * requests the missing byte range. writeBody appends each chunk at the saved offset, stores
 * progress and posts progress events on the bus. The cancelled flag is shared by cancel, the write
 * loop and onCompleted, so a cancel stops writing after the current chunk and skips installation.
 * One DownloadResult and one AppEvent are reused and changed for every event this instance posts.
 */
package app.core;

import app.launcher.Logger;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.DownloadResult;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;
import com.torvetra.privacy.widget.event.GodinBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class AppDownloader {
    private DownloadResult downloadResult = new DownloadResult();
    private AppEvent appEvent = new AppEvent();
    /**
     * Set by cancel, which CallbackRegistry.unregister calls, and by a write failure. It is reset
     * at every startDownload.
     */
    private boolean cancelled = false;

    public void cancel(){
        cancelled = true;
        Logger.debug("DownLoadTools", cancelled + "停止下载-----------------------------------------------");
    }

    /**
     * 开启下载应用
     *
     * @param app ：
     */
    public void startDownload(final GetGameParkResponseBean.Body app) {

        cancelled = false;

        // For id 42 the name is "42_" followed by the MD5 of the package name and ".temp".
        // completeDownload later cuts the last four characters and appends "apk".
        String destFileName = app.getId() + "_" + Md5Util.md5(app.getPackage_name()) + ".temp";
        String destFilePath = "";
        // Install position 1 stores the file on external storage. Any other value uses the app's
        // private files directory.
        if (app.getInstall_position() == 1) {
            destFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + destFileName;
        } else {
            destFilePath = LauncherApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + destFileName;
        }
        File destFile = new File(destFilePath);

        app.setApp_local_path(destFilePath);
        // The local path is saved before any bytes arrive, so the database knows the file even if
        // the download fails.
        PrivacyLauncherDb.getInstance().saveFolderApp(app);


        if (destFile.exists() && destFile.isFile()) {
            // A non-empty file whose length equals the expected app size counts as already
            // downloaded and goes straight to install.
            if (destFile.length() > 0 && (app.getApp_size() == destFile.length())) {
                completeDownload(destFilePath, app);
                return;
            }
        } else {
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.debug("DownLoadTools", "file.length():" + destFile.length() + ",progress:" + app.getDown_progress());
        // If the file holds more bytes than the stored progress, the download resumes from the
        // file length, so those bytes are not requested again.
        if (destFile.length() > app.getDown_progress()) {
            app.setDown_progress(destFile.length());
        }
        final String pathBackup = destFilePath;
        Logger.debug("DownLoadTools", "download app path：" + destFilePath);

        // Only the missing tail is requested: with 1000 bytes saved, the header is "bytes=1000-".
        ApiService.getInstance().downloadApp("bytes=" + (app.getDown_progress()) + "-", app.getApp_link())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        saveBody((ResponseBody) o);
                    }

                    @Override
                    public void onCompleted() {
                        // A cancelled download still completes the stream, but the file must not
                        // be renamed or installed.
                        if (!cancelled) {
                            completeDownload(pathBackup, app);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Writes status "3" and reports the failure. Reporting also unregisters
                        // the package, which cancels this downloader.
                        PrivacyLauncherDb.getInstance().updateInstallStatus("3", app.getPackage_name());
                        reportFailure(throwable.toString(), app.getPackage_name());
                    }

                    public void saveBody(ResponseBody response) {
                        // Uses the progress on app at subscription time as the write offset.
                        writeBody(response, pathBackup, app.getPackage_name(), app.getDown_progress());
                    }
                });
    }

    /**
     * 获取到response以后，写入本地文件，通知UI刷新进度
     *
     * @param body     ：
     * @param filePath ：
     */
    private boolean writeBody(ResponseBody body, String filePath, String dest_package, long downedLenth) {
        InputStream is = null;
        byte[] buf = new byte[8192];
        int len = 0;
        RandomAccessFile savedFile = null;
        try {
            GetGameParkResponseBean.Body app = PrivacyLauncherDb.getInstance().getFolderApp(dest_package);

            // contentLength covers only the remaining range, so the full size adds the bytes
            // already saved: 1000 saved plus 4000 remaining gives 5000.
            long total = body.contentLength();
            long sum = downedLenth;
            app.setInstall_status("1");
            app.setApp_size(total + downedLenth);
            is = body.byteStream();
            savedFile = new RandomAccessFile(filePath, "rw");
            // Seeking to the saved offset puts the new bytes after the partial data instead of
            // overwriting it.
            savedFile.seek(downedLenth);
            while ((len = is.read(buf)) != -1) {
                savedFile.write(buf, 0, len);
                sum += len;
                app.setDown_progress(sum);
                // Progress is written to the database after every 8 KB chunk, so a later
                // startDownload can resume from it.
                PrivacyLauncherDb.getInstance().updateProgress(app);
                // Cancellation is checked once per chunk, so at most one more chunk is written
                // after cancel.
                if (!cancelled) {
                    downloadResult.setSuccess_code("000000");
                    downloadResult.setDownload_progress(sum);
                    downloadResult.setTotal_size(total + downedLenth);
                    downloadResult.setPck(dest_package);
                    appEvent.setPckName(dest_package);
                    appEvent.setAction(13);
                    appEvent.setObj(downloadResult);
                    GodinBus.getDefault().post(appEvent);
                } else {
                    app.setInstall_status("3");
                    PrivacyLauncherDb.getInstance().updateProgress(app);
                    Logger.debug("DownLoadTools", "停止下载" + dest_package);
                    downloadResult.setSuccess_code("000003");
                    appEvent.setPckName(dest_package);
                    appEvent.setAction(13);
                    appEvent.setObj(downloadResult);
                    GodinBus.getDefault().post(appEvent);
                    break;
                }
            }
            savedFile.close();
            return true;
        } catch (Exception e) {
            PrivacyLauncherDb.getInstance().updateInstallStatus("3", dest_package);
            reportFailure(e.toString(), dest_package);
            // Marks the download cancelled so onCompleted will not install a partial file.
            cancelled = true;
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (savedFile != null) {
                try {
                    savedFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Posts a failure event that carries the error text, then unregisters the package, which
     * cancels the downloader registered for it.
     */
    private void reportFailure(String errMsg, String dest_package) {
        appEvent.setPckName(dest_package);
        appEvent.setAction(13);
        downloadResult.setSuccess_code("000001");
        downloadResult.setMsg(errMsg);
        appEvent.setObj(downloadResult);
        GodinBus.getDefault().post(appEvent);
        CallbackRegistry.unregister(dest_package);
    }

    private void completeDownload(String filePath, GetGameParkResponseBean.Body app) {
        appEvent.setPckName(app.getPackage_name());
        appEvent.setAction(13);
        downloadResult.setSuccess_code("000002");
        GodinBus.getDefault().post(appEvent);

        File srcFile = new File(filePath);
        // Replaces the "temp" suffix, so "42_x.temp" becomes "42_x.apk".
        String destFileName = filePath.substring(0, filePath.length() - 4) + "apk";
        File destFile = new File(destFileName);
        srcFile.renameTo(destFile);
        // Records the new path with status "4" before the installer is opened.
        PrivacyLauncherDb.getInstance().updateInstallStatusAndPath(destFileName, "4", app.getPackage_name());
        installApk(destFileName, app.getInstall_position());
        CallbackRegistry.unregister(app.getPackage_name());
    }

    public void installApk(String filePath, int install_position) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        i.putExtra("FlagStatus", 1);
        if (install_position == 1) {
            i.putExtra("external_app", true);
        }
        // Starting an activity from the application context requires a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherApplication.getInstance().startActivity(i);
    }
}
