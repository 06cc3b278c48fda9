/*
 * Gives the app one shared pool for Rx work: applySchedulers moves an Observable's subscription
 * onto the pool and its emissions to the main thread.
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton owning a fixed pool of 5 worker threads. SingletonHolder makes creation
 * lazy and thread-safe through class initialisation.
 */
public final class RxThreadPool {

    /**
     * Created in the constructor and held for the life of the process; no method here shuts it
     * down.
     */
    private ExecutorService executor = null;

    private RxThreadPool() {
        // Five threads at most; further tasks wait in the pool's queue until a thread is free.
        executor = Executors.newFixedThreadPool(5, new PrivacyThreadFactory());
    }

    public static RxThreadPool getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Work runs on the pool and results arrive on the main thread. Callers must touch views only
     * in the subscriber.
     */
    public <T> Observable<T> applySchedulers(Observable<T> observable) {
        // Schedulers.from wraps the same executor on each call, so every Observable passed here
        // shares the five threads.
        return observable.subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread());
    }

    final static class SingletonHolder {
        private static final RxThreadPool instance = new RxThreadPool();
    }

    static class PrivacyThreadFactory implements ThreadFactory {
        /**
         * Atomic because the pool may ask for new threads from several threads at once.
         */
        private final AtomicInteger threadCount = new AtomicInteger(1);

        private PrivacyThreadFactory() {}

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Threads are numbered from 1 in creation order, e.g. "PrivacyLauncherThread_id:1".
            Thread thread = new Thread(r, "PrivacyLauncherThread_id:" + threadCount.getAndIncrement());
            // Priority 4, one below normal, so the main thread is favoured.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    }
}
