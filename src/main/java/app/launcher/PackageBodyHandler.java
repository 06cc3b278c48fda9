/*
 * Starts a background download for a response body unless a download task is already registered
 * under its package name.
 */
package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

public class PackageBodyHandler implements BodyHandler {

    @Override
    public void handleBody(GetGameParkResponseBean.Body body) {
        final DownloadTask downloadTask = DownloadTaskRegistry.find(body.getPackage_name());
        // The task is registered before it is submitted, so a later body with the same package
        // name finds the registered task and starts nothing.
        if (downloadTask == null) {
            final DownloadTask myTask = new DownloadTask();
            DownloadTaskRegistry.register(body.getPackage_name(), myTask); // 注册下载任务数据
            ThreadPools.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    myTask.download(body);
                }
            });
        }
    }
}
