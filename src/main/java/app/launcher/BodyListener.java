/*
 * Callback contract through which one game park response body reaches a listener.
 */
package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

public interface BodyListener {
    public void onBody(GetGameParkResponseBean.Body body);
}
