/*
 * Receives a response body through the BodyListener callback and passes it unchanged to a
 * PackageBodyHandler, which both constructors create; the second constructor also stores an event
 * listener.
 */
package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

public class BodyDispatcher implements BodyListener {
    private BodyHandler handler;

    public BodyDispatcher() {
        handler = new PackageBodyHandler();
    }

    public BodyDispatcher(ParkEventListener eventListener) {
        super();
        this.listener = eventListener;
        handler = new PackageBodyHandler();
    }

    private ParkEventListener listener;

    @Override
    public void onBody(GetGameParkResponseBean.Body body) {
        handler.handleBody(body);
    }
}
