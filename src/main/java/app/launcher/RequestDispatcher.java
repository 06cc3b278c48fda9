/*
 * Turns a page request into a background game park fetch when the network is available, and maps
 * the outcome onto ResultCallback: a loaded list becomes onSuccess, and a failure passes on its
 * code.
 */
package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.ArrayList;

public class RequestDispatcher implements RequestListener {
    private ResultCallback callback;
    private TaskStarter starter;

    public RequestDispatcher(ResultCallback callback) {
        this.callback = callback;
        starter = new TaskStarterImpl();
    }

    @Override
    public void onRequest(int infoType, int pageSize, int pageIndex) {
        if (NetworkStateTracker.isNetworkAvailable()) {
            starter.start(new GameParkListeners.Callback() {
                @Override
                public void onFailure(int reqCode, int infoType) {
                    callback.onFailure(reqCode, infoType);
                }

                @Override
                public void onListLoaded(ArrayList<GetGameParkResponseBean.Body> bodys, int infoType) {
                    callback.onSuccess(bodys, infoType);
                }
            }, infoType, pageSize, pageIndex);
        } else {
            // With no network nothing is started, and the callback receives failure code 7 at once
            // on the calling thread.
            callback.onFailure(7, infoType);
        }
    }
}
