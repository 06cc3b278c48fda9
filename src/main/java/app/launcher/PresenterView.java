package app.launcher;

import com.torvetra.privacy.base.BaseView;

/**
 * Extends BaseView with resume and pause callbacks that implementers must provide.
 */
public interface PresenterView extends BaseView {
    void onResume();
    void onPause();
}
