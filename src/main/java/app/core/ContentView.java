package app.core;

import com.torvetra.privacy.base.BaseView;

/**
 * Adds start2 and stop2 hooks on top of BaseView.
 */
public interface ContentView extends BaseView{
    public void start2();
    public void stop2();

}
