/*
 * Holds the presenter's single view reference: attachView replaces it, detachView nulls it, and
 * isViewDetached tests for null.
 */
package app.launcher;

import com.torvetra.privacy.base.BaseView;

public abstract class BasePresenter<T extends BaseView> {
    public T view;

    //把传入的View传递进来
    public void attachView(T view) {
        this.view = view;
    }

    //逻辑层于布局层 交互完毕,断开
    public void detachView() {
        this.view = null;
    }

    //判断View是否已经被释放
    public boolean isViewDetached() {
        return view == null;
    }
}
