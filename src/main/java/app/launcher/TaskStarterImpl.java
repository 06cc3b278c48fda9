/*
 * Runs GameParkStats.fetchGameParks on the shared four-thread pool and passes its loaded or
 * failure result to the given callback, so the callback runs on a pool thread, not on the caller's
 * thread.
 */
package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.io.IOException;
import java.util.ArrayList;

public class TaskStarterImpl implements TaskStarter {

    @Override
    public void start(final GameParkListeners.Callback callback, final int infoType, final int pageSize, final int pageIndex) {
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GameParkStats.fetchGameParks(new GameParkListener() {
                        @Override
                        public void onListLoaded(ArrayList<GetGameParkResponseBean.Body> bodys, int infoType) {
                            callback.onListLoaded(bodys, infoType);
                        }

                        @Override
                        public void onFailure(int reqCode, int infoType) {
                            callback.onFailure(reqCode, infoType);
                        }
                    }, infoType, pageSize, pageIndex);
                } catch (IOException e) {
                    // An IOException from the request becomes failure code 1, so the callback
                    // still hears back when the network call throws; other runtime exceptions are
                    // not caught here.
                    e.printStackTrace();
                    callback.onFailure(1, infoType);
                }
            }
        });
    }
}
