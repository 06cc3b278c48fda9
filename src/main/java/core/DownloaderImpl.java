/*
 * Starts a game download: each call creates a new AppDownloader, registers it under the game's
 * package name, then starts it with the body.
 */
package core;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import app.core.AppDownloader;
import app.core.CallbackRegistry;

/**
 * Starts an AppDownloader for the game and registers it under the package, where the screens
 * find a running download.
 */
public class DownloaderImpl implements Downloader {
    private final ActivityCallback screen;

    public DownloaderImpl(ActivityCallback screen) {
        this.screen = screen;
    }

    @Override
    public void download(GetGameParkResponseBean.Body body) {
        AppDownloader downloader = new AppDownloader();
        // Registering comes first, so the downloader can already be found by package name when
        // startDownload runs.
        CallbackRegistry.register(body.getPackage_name(), downloader);
        downloader.startDownload(body);
    }
}
