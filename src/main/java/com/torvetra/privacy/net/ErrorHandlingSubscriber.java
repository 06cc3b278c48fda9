/*
 * A base Subscriber that funnels every error into a single onHandledError callback as an
 * ExceptionHandle.ResponseThrowable. onNext and onCompleted are empty, so subclasses override only
 * the callbacks they need.
 */
package com.torvetra.privacy.net;

import android.content.Context;

import rx.Subscriber;

/**
 * 错误异常处理订阅器
 */
public abstract class ErrorHandlingSubscriber<T> extends Subscriber<T> {
    private Context context;
    public ErrorHandlingSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable e) {
        // Exceptions go through ExceptionHandle.handleException, while other Throwables such as
        // Errors are wrapped directly with code 1000.
        if (e instanceof Exception) {
            ExceptionHandle.ResponseThrowable responeThrowable = ExceptionHandle.handleException(e);
            onHandledError(responeThrowable);
        } else { // 系统异常
            onHandledError(new ExceptionHandle.ResponseThrowable(e, 1000));
        }
    }

    @Override
    public void onNext(T t) {}

    public abstract void onHandledError(ExceptionHandle.ResponseThrowable e);
}
