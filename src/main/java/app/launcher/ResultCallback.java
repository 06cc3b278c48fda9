/*
 * Receives the outcome of a page request: either the loaded bodies or a failure code, each tagged
 * with the info type.
 */
package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.ArrayList;

public interface ResultCallback {
    public void onSuccess(ArrayList<GetGameParkResponseBean.Body> bodys, int infoType);

    public void onFailure(int reqCode, int infoType);
}
