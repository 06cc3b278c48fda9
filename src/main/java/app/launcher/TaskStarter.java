/*
 * Contract for starting a game park fetch for one page and reporting the result to a callback.
 */
package app.launcher;

public interface TaskStarter {
    public void start(GameParkListeners.Callback callback, int infoType, int pageSize, int pageIndex);
}
