/*
 * Holds a nullable view reference that attachView sets and detachView clears, so callers check
 * isViewDetached before using it.
 */
package app.core;

import com.torvetra.privacy.base.BaseView;

public abstract class BasePresenter<T extends BaseView> {

    public T view;

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewDetached() {
        return view == null;
    }
}
