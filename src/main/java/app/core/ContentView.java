package app.core;

import com.torvetra.privacy.base.BaseView;

/**
 * Adds showLoading and hideLoading hooks on top of BaseView.
 */
public interface ContentView extends BaseView{
    public void showLoading();
    public void hideLoading();

}
