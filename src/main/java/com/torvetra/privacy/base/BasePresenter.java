package com.torvetra.privacy.base;

/**
 * T://触发 View 的泛型
 * 基础presenter
 */
public abstract class BasePresenter<T extends BaseView>
{
    /**
     * A null view means detached. Callers check isViewDetached before touching it.
     */
    public T view;

    /**this method just for release presenter*/
    public void detach()
    {
        this.view=null;
    }

    /**create presenter*/
    public void attachView(T view)
    {
        this.view = view;
    }

    /**
     *  for presenter judge view is active or not
     */
    public boolean isViewDetached()
    {
        return view==null;
    }
}
