/*
 * Contract for starting the download of one game park entry from its response body.
 */
package core;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

/**
 * Downloads a game of the game park.
 */
public interface Downloader {
    void download(GetGameParkResponseBean.Body body);
}
