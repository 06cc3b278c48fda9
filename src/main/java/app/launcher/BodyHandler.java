/*
 * Single-method contract for code that acts on one game park response body.
 */
package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

public interface BodyHandler {
    public void handleBody(GetGameParkResponseBean.Body body);
}
