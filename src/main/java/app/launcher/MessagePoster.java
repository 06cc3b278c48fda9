/*
 * Runs small reporting jobs through RxJava on a private pool of five worker threads and delivers
 * results on the Android main thread. getInstance hands out one shared object whose constructor
 * builds the pool. applyScheduler attaches any Observable to that pool for subscription and to the
 * main thread for observation. The post and report methods build PostChannelInfo values from
 * ChannelAppRes.Body data on a pool thread. They then hand them to ApiClient.postChannelShowInfo
 * from the main-thread callback.
 */
package app.launcher;

import com.torvetra.privacy.bean.channel.PostChannelInfo;
import com.torvetra.privacy.bean.channel.ChannelAppRes;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class MessagePoster {
    private ExecutorService executor = null;

    /**
     * The JVM initialises this holder on the first getInstance call, so the singleton and its
     * thread pool are created lazily and only once, without explicit locking.
     */
    static final class SingletonHolder {
        private static final MessagePoster instance = new MessagePoster();
    }

    private MessagePoster() {
        // Threads come from PrivacyThreadFactory and carry its names and lowered priority; at most
        // five jobs run at once and further ones wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5,
                new PrivacyThreadFactory());
    }

    public static MessagePoster getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The source's subscribe work runs on a pool thread, while its emissions are handed over to
     * the main thread for the subscriber.
     */
    public <T> Observable<T> applyScheduler(Observable<T> rawObservable) {
        return rawObservable.subscribeOn(
                Schedulers.from(executor)).
                observeOn(AndroidSchedulers.mainThread());
    }

    public void postChannelTimesAll(final ArrayList<ChannelAppRes.Body> bodies, final int type) {
        Observable.OnSubscribe<PostChannelInfo[]> subscribe = new Observable.OnSubscribe<PostChannelInfo[]>() {
            @Override
            public void call(Subscriber<? super PostChannelInfo[]> subscriber) {
                // This runs on a pool thread after the method has returned, so the bodies list is
                // read later than the call and callers should not change it meanwhile. An empty
                // list yields an empty array and no posts.
                PostChannelInfo[] res = new PostChannelInfo[bodies.size()];
                for(int i=0;i<res.length;i++){
                    ChannelAppRes.Body body = bodies.get(i);
                    // All requests share the same type and pair each body's package name with its
                    // id.
                    res[i] = PostChannelInfo.createPostChannelTimes(body.getPackage_name(),type,body.getId());
                }
                subscriber.onNext(res);
            }
        };
        Observable<PostChannelInfo[]> observable = Observable.create(subscribe);
        MessagePoster.getInstance()
                .applyScheduler(observable)
                .subscribe(new Action1<PostChannelInfo[]>() {
                    @Override
                    public void call(PostChannelInfo[] requests) {
                        // Runs on the main thread, one postChannelShowInfo call per array entry in
                        // list order.
                        for(int i=0;i<requests.length;i++) {
                            ApiClient
                                    .getInstance()
                                    .postChannelShowInfo(requests[i]);
                        }
                    }
                });
    }

    public void postChannelTimes(final ChannelAppRes.Body body, final int type) {
        Observable.OnSubscribe<PostChannelInfo> subscribe = new Observable.OnSubscribe<PostChannelInfo>() {
            @Override
            public void call(Subscriber<? super PostChannelInfo> subscriber) {
                // Builds a single request for one body; the rest of the flow matches
                // postChannelTimesAll with one element.
                PostChannelInfo psr = PostChannelInfo.createPostChannelTimes(
                        body.getPackage_name(),
                        type,
                        body.getId());
                subscriber.onNext(psr);
            }
        };
        Observable<PostChannelInfo> observable = Observable.create(subscribe);
        MessagePoster.getInstance()
                .applyScheduler(observable)
                .subscribe(new Action1<PostChannelInfo>() {
                    @Override
                    public void call(PostChannelInfo psr) {
                        ApiClient
                                .getInstance()
                                .postChannelShowInfo(psr);
                    }
                });
    }

    /**
     * Goes through exactly the same steps as postChannelTimes: one PostChannelInfo from the body
     * and type, posted from the main-thread callback.
     */
    public void reportChannelTimes(final ChannelAppRes.Body body, final int type) {
        Observable.OnSubscribe<PostChannelInfo> subscribe = new Observable.OnSubscribe<PostChannelInfo>() {
            @Override
            public void call(Subscriber<? super PostChannelInfo> subscriber) {
                PostChannelInfo psr = PostChannelInfo.createPostChannelTimes(
                        body.getPackage_name(),
                        type,
                        body.getId());
                subscriber.onNext(psr);
            }
        };
        Observable<PostChannelInfo> observable = Observable.create(subscribe);
        MessagePoster.getInstance()
                .applyScheduler(observable)
                .subscribe(new Action1<PostChannelInfo>() {
                    @Override
                    public void call(PostChannelInfo psr) {
                        ApiClient
                                .getInstance()
                                .postChannelShowInfo(psr);
                    }
                });
    }


    static class PrivacyThreadFactory implements ThreadFactory {
        /**
         * The counter starts at 1, so threads are named with ids 1 to 5, or higher if the pool has
         * to create a replacement thread.
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        private PrivacyThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "PrivacyLauncherThread_id:" + threadCounter.getAndIncrement());
            // One step below normal priority, so these workers give way to the UI thread.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    }

}
