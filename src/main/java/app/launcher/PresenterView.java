package app.launcher;

/**
 * Lets a presenter forward resume and pause calls to its view.
 */
public interface PresenterView extends IView {
    void onResume();
    void onPause();
}
