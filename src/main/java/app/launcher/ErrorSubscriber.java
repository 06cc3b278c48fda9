/*
 * Base subscriber that turns every error into an ExceptionHandle.ResponseThrowable and passes it
 * to the subclass's onException. Completion and items have empty defaults.
 */
package app.launcher;

import android.content.Context;

import com.torvetra.privacy.net.ExceptionHandle;

import rx.Subscriber;

public abstract class ErrorSubscriber<T> extends Subscriber<T> {
    private Context context;

    public ErrorSubscriber(Context context){
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Exceptions are mapped by ExceptionHandle.handleException. Other Throwables, such as
        // Errors, are wrapped with code 1000.
        if(e instanceof Exception){
            onException(ExceptionHandle.handleException(e));
        }else {
            onException(new ExceptionHandle.ResponseThrowable(e, 1000));
        }
    }

    @Override
    public void onNext(T t) {

    }

    public abstract void onException(ExceptionHandle.ResponseThrowable responeThrowable);
}
