/*
 * Base activity that ties a view to its presenter and the event bus across the lifecycle. onCreate
 * sets the subclass layout, binds views, registers with EventBus, gets the presenter from
 * createPresenter, attaches itself as V, then runs initViews; onDestroy undoes these steps.
 */
package com.torvetra.privacy.base;

import app.core.BasePresenter;
import app.launcher.PackageUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity {
    // 定义一个全局P给基类封装展示功能
    public P presenter;

    public LayoutInflater layoutInflater;

    public Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView so the bound views exist in the layout.
        unbinder = ButterKnife.bind(this);
        //获取LayoutInflater
        layoutInflater = LayoutInflater.from(this);
        //注册事件
        EventBus.getDefault().register(this);
        //在子类中提供P给父类
        this.presenter = createPresenter();
        //让P持有IView的实现类
        this.presenter.attachView((V) this);
        //初始化界面
        initViews();
    }


    protected abstract int getLayoutId();

    // 先绑定界面,再加载数据
    public void initViews() {
        // Views are bound before data loads, so initData can use them.
        bindViews();
        initData();
    }

    protected void bindViews() {
    }

    protected void initData() {
    }

    // 该方法在onCreate方法中会被调用来初始化P
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    public boolean hasNavigationBar(Context context) {
        return PackageUtils.hasNavigationBar(context);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        //退出该界面时通知P层解除绑定
        if (presenter != null) {
            presenter.detachView();
        }
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    public boolean hasNoMenuKey(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context)
                .hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // True only when the device has neither a permanent menu key nor a hardware back key.
        if (!hasMenuKey && !hasBackKey) {
            return true;
        }
        return false;
    }

}
