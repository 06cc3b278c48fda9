/*
 * Downloads an app package into a ".temp" file, resuming from bytes already saved, and then
 * installs it. download picks the target path and records it in LauncherSqlManager. It then either
 * finishes at once, when the file already matches the expected size, or requests the rest through
 * DownloadApiClient with a Range header. writeToFile appends each body from the RxJava stream,
 * persists progress and posts action-13 events on EventBus. On completion the file is renamed to
 * ".apk", status "4" is stored and the system installer opens. One DownloadResult and one AppEvent
 * are reused for every post, and the volatile cancelled flag is shared by cancel, the write loop
 * and onCompleted.
 */
package app.launcher;

import app.core.Md5Util;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.DownloadResult;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean.Body;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class DownloadTask {

    private DownloadResult result = new DownloadResult();
    private AppEvent event = new AppEvent();
    /**
     * Written by cancel, usually through DownloadTaskRegistry, and by writeToFile on failure; read
     * by the write loop and by onCompleted on the download thread.
     */
    private volatile boolean cancelled = false;


    public void cancel() {
        cancelled = true;
        Logger.log("DownLoadTools", cancelled + "停止下载-----------------------------------------------");
    }


    public void download(final Body body) {
        // Reset so a task object can be started again after an earlier cancel.
        cancelled = false;

        // The name is the id, an underscore and the Md5Util.md5 value of the package name; for
        // example, id 12 gives "12_<md5>.temp".
        final String fileName = body.getId() + "_" + Md5Util.md5(body.getPackage_name()) + ".temp";
        final String localPath;
        // Position 1 writes to external storage; any other value uses the app's private files
        // directory.
        if (body.getInstall_position() == 1) {
            localPath = Environment.getExternalStorageDirectory().getPath() + File.separator + fileName;
        } else {
            localPath = LauncherApplication.getInstance().getFilesDir().getAbsolutePath()
                    + File.separator
                    + fileName;
        }

        final File file = new File(localPath);

        // The path is saved before any download starts, so the stored row already points at the
        // partial file.
        body.setApp_local_path(localPath);
        LauncherSqlManager.getInstance().saveFolderApp(body);

        if (file.exists() && file.isFile()) {

            // A non-empty file whose length equals app_size counts as finished and goes straight
            // to install; any other existing file falls through and is resumed.
            if (!(file.length() > 0 && body.getApp_size() == file.length())) {
            }else{
                onDownloaded(localPath,body);
                return ;
            }

        }else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.log("DownLoadTools", "file.length():"+file.length()+",progress:"+body.getDown_progress());
        // Trusts the file when it holds more bytes than recorded; for example, progress 0 with a
        // 2048-byte file resumes with the range "bytes=2048-".
        if (file.length() > body.getDown_progress()) {
            body.setDown_progress(file.length());
        }
        Logger.log("DownLoadTools", "download app path："+ localPath);
        DownloadApiClient.getInstance().download("bytes=" + body.getDown_progress() + "-", body.getApp_link()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                /* stop download */
                if (!cancelled) {
                    // Skipped when the write loop stopped early or failed, since both leave
                    // cancelled true.
                    onDownloaded(localPath,body);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Status "3" marks the row as resumable.
                LauncherSqlManager.getInstance().updateInstallStatusByPackage("3", body.getPackage_name());
                notifyFailure(e.toString(), body.getPackage_name());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                writeBody(responseBody);
            }

            public void writeBody(ResponseBody responseBody) {
                writeToFile(responseBody, localPath, body.getPackage_name(), body.getDown_progress());
            }
        });
    }



    /**
     * Writes one response body starting at offset down_progress and persists progress after each
     * read. Returns true on a full or cancelled copy. Returns false on an exception, which also
     * stores status "3", posts a failure and sets cancelled.
     */
    private boolean writeToFile(ResponseBody body, String file, String pck, long down_progress) {

        InputStream is = null;
        RandomAccessFile out = null;
        try {
            Body resp = LauncherSqlManager.getInstance().queryFolderAppByPackage(pck);

            byte[] buf = new byte[8192];

            long total = body.contentLength();
            long totalBytesRead = down_progress;
            int len;
            resp.setInstall_status("1");
            // The expected size is the remaining length plus what was already saved; for example,
            // 3000 saved bytes and a 5000-byte body give 8000.
            resp.setApp_size(total + down_progress);
            is = body.byteStream();
            out = new RandomAccessFile(file, "rw");
            // Seeking to the saved offset makes the new bytes continue the file instead of
            // overwriting its start.
            out.seek(down_progress);
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
                totalBytesRead += len;
                resp.setDown_progress(totalBytesRead);
                // Progress is written to the database after every read of up to 8192 bytes, so a
                // resumed download starts where this one stopped.
                LauncherSqlManager.getInstance().updateFolderAppProgress(resp);

                /* stop download */
                if (!cancelled) {
                    result.setSuccess_code("000000");
                    result.setDownload_progress(totalBytesRead);
                    result.setTotal_size(total + down_progress);


                    result.setPck(pck);
                    event.setPckName(pck);
                    event.setAction(13);
                    event.setObj(result);
                    EventBus.getDefault().post(event);
                }else {
                    resp.setInstall_status("3");
                    LauncherSqlManager.getInstance().updateFolderAppProgress(resp);
                    Logger.log("DownLoadTools","停止下载" + pck);
                    result.setSuccess_code("000003");
                    event.setPckName(pck);
                    event.setAction(13);
                    event.setObj(result);
                    EventBus.getDefault().post(event);
                    break;
                }
            }
            if (out != null) {
                out.close();
            }
            return true;
        } catch (Exception e) {
            LauncherSqlManager.getInstance().updateInstallStatusByPackage("3", pck);
            notifyFailure(e.toString(), pck);
            cancelled = true;
            return false;
        } finally {
            if (is != null) try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (out != null) try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts code "000001" with the error text, then removes the task from the registry, which also
     * sets its cancelled flag.
     */
    private void notifyFailure(String s, String pck) {
        event.setPckName(pck);
        event.setAction(13);
        result.setSuccess_code("000001");
        result.setMsg(s);
        event.setObj(result);
        EventBus.getDefault().post(event);

        DownloadTaskRegistry.cancel(pck);
    }

    private void onDownloaded(String tmp, Body body) {
        event.setPckName(body.getPackage_name());
        event.setAction(13);
        result.setSuccess_code("000002");
        event.setObj(result);

        EventBus.getDefault().post(event);
        final File src = new File(tmp);
        // Drops the four letters "temp" but keeps the dot, so "12_x.temp" becomes "12_x.apk".
        final String apk = tmp.substring(0, tmp.length() - 4) + "apk";
        final File des = new File(apk);
        src.renameTo(des);

        // Status "4" and the install request always use the ".apk" path.
        LauncherSqlManager.getInstance().updateInstallStatusAndPath(apk, "4", body.getPackage_name());
        installApk(apk,body.getInstall_position());

        //完成
        DownloadTaskRegistry.cancel(body.getPackage_name());
    }


    /**
     * Opens the system package installer on the file, and position 1 adds the external_app extra.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an Activity.
     */
    public void installApk(String path,int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.putExtra("FlagStatus",1);
        if (position == 1) {
            intent.putExtra("external_app",true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherApplication.getInstance().startActivity(intent);
    }

}
