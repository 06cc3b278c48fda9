/*
 * Ties image requests to a lifecycle and to network state. The constructor registers the manager
 * and a connectivity monitor on the Lifecycle, so onStart resumes, onStop pauses and onDestroy
 * clears the tracked requests, and a reconnect restarts them. The String and Uri entry points
 * build a DrawableRequest from the stream and file-descriptor loaders registered for that type.
 * buildTypedRequest chains through RequestBuilder and ModelRequestBuilder to a ResourceRequest for
 * a given loader and data class. Every request built passes through RequestManagerTracker.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class RequestManager implements LifecycleListener {

    private final RequestTracker targetTracker;
    private final RequestManagerTreeNode requestTracker;
    private final Lifecycle treeNode;
    private final ImageLoader2 imageLoader;
    private final Context appContext;

    private final RequestManagerTracker requestManagerWrapper;

    private RequestCreatedListener requestListener;

    public RequestManager(Context context, Lifecycle treeNode,
                          RequestManagerTreeNode requestTracker) {
        this(context, treeNode, requestTracker, new RequestTracker(),
                new ConnectivityMonitorFactory());
    }

    RequestManager(Context context, final Lifecycle treeNode, RequestManagerTreeNode requestTracker,
                   RequestTracker targetTracker, ConnectivityMonitorFactory connectivityMonitorFactory) {
        // The manager stores only the application context, not the context passed in.
        this.appContext = context.getApplicationContext();
        this.treeNode = treeNode;
        this.requestTracker = requestTracker;
        this.targetTracker = targetTracker;
        this.imageLoader = ImageLoader2.get(context);
        this.requestManagerWrapper = new RequestManagerTracker();

        ConnectivityMonitor connectivityMonitor = connectivityMonitorFactory
                .build(context, new ConnectivityHandler(targetTracker));

        // 在后台线程创建时，切换到主线程注册监听
        if (PoolFactory.isOnBackgroundThread()) {
            // When the manager is built on a background thread, its own registration is posted to
            // the main looper, so lifecycle callbacks start only after that post runs. The
            // connectivity monitor below is registered at once either way.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    treeNode.addListener(RequestManager.this);
                }
            });
        } else {
            treeNode.addListener(this);
        }
        treeNode.addListener(connectivityMonitor);
    }

    /**
     * 清理内存
     *
     * @param level
     */
    public void trimMemory(int level) {
        imageLoader.trimMemory(level);
    }

    /**
     * 清理内存缓存
     */
    public void clearMemory() {
        imageLoader.clearAllCaches();
    }

    /**
     * 重启请求
     */
    public void resumeRequests() {
        // Resume and pause both check for the main thread before touching the tracker.
        PoolFactory.assertMainThread();
        targetTracker.resumeRequests();
    }

    /**
     * 停止请求
     */
    public void pauseRequests() {
        PoolFactory.assertMainThread();
        targetTracker.pauseRequests();
    }

    @Override
    public void onStop() {
        pauseRequests();
    }

    @Override
    public void onStart() {
        resumeRequests();
    }

    @Override
    public void onDestroy() {
        // Clears every request tracked for this lifecycle when it is destroyed.
        targetTracker.clearRequests();
    }

    /**
     * 通过指定的 {@link ModelLoader} 加载数据
     *
     * @param modelLoader 模型加载器
     * @param dataClass   加载得到的数据类型
     * @param <A>         模型类型
     * @param <T>         数据类型
     * @return 用于创建请求的 builder
     */
    public <A, T> RequestBuilder<A, T> buildTypedRequest(ModelLoader<A, T> modelLoader, Class<T> dataClass) {
        return new RequestBuilder<A, T>(modelLoader, dataClass);
    }

    public DrawableRequest<String> loadString(String s) {
        return (DrawableRequest<String>) stringRequest().load(s);
    }

    public DrawableRequest<String> stringRequest() {
        return buildRequest(String.class);
    }

    public DrawableRequest<Uri> loadUri(Uri uri) {
        return (DrawableRequest<Uri>) uriRequest().load(uri);
    }

    public DrawableRequest<Uri> uriRequest() {
        return buildRequest(Uri.class);
    }

    private <T> DrawableRequest<T> buildRequest(Class<T> dataClass) {
        ModelLoader streamModelLoader = ImageLoader2.buildStreamModelLoader(dataClass, appContext);
        ModelLoader pfdModelLoader = ImageLoader2.buildFileDescriptorModelLoader(dataClass, appContext);
        // Fails fast when the type has neither a stream loader nor a file-descriptor loader. A
        // null dataClass skips this check.
        if (dataClass != null && streamModelLoader == null && pfdModelLoader == null) {
            throw new IllegalArgumentException("Unknown type " + dataClass + ". You must provide a Model of a type for"
                    + " which there is a registered ModelLoader, if you are using a custom model, you must first call"
                    + " Glide#register with a ModelLoaderFactory for your custom model class");
        }
        // Wrapped in track so the creation listener, if set, sees the request before it is
        // returned.
        return requestManagerWrapper.track(new DrawableRequest<T>(dataClass, streamModelLoader, pfdModelLoader, appContext,
                imageLoader, targetTracker, treeNode, requestManagerWrapper));
    }

    /**
     * Returns the runtime class of the model, or null for a null model.
     */
    private static <T> Class<T> classOf(T model) {
        // A hack to make the compiler happy.
        Class<T> result = null;
        if (model != null) {
            result = (Class<T>) model.getClass();
        }
        return result;
    }

    /**
     * 网络连接状态变化的监听，恢复连接时重启请求
     */
    static class ConnectivityHandler implements ConnectivityMonitor.ConnectivityListener {

        private final RequestTracker targetTracker;

        public ConnectivityHandler(RequestTracker targetTracker) {
            this.targetTracker = targetTracker;
        }

        @Override
        public void onConnectivityChanged(boolean isConnected) {
            // Only regaining a connection restarts requests; losing one leaves them as they are.
            if (isConnected) {
                targetTracker.restartRequests();
            }
        }
    }

    class RequestManagerTracker {

        /**
         * Returns the same request it receives, after notifying the listener if one is set.
         */
        public <A, X extends GenericRequest<A, ?, ?, ?>> X track(X request) {
            if (requestListener != null) {
                requestListener.onRequestCreated(request);
            }
            return request;
        }
    }

    /**
     * A class for creating new loads using the arguments from this RequestManager and the given model loader.
     */
    public final class RequestBuilder<A, T> {
        private final Class<T> dataClass;
        private final ModelLoader<A, T> modelLoader;

        RequestBuilder(ModelLoader<A, T> modelLoader, Class<T> dataClass) {
            this.modelLoader = modelLoader;
            this.dataClass = dataClass;
        }

        /**
         * 返回一个设置模型加载数据并取回的builder
         *
         * @param model The model to load data for.
         * @return This builder.
         */
        public RequestBuilder<A, T>.ModelRequestBuilder load(A model) {
            return new ModelRequestBuilder(model);
        }

        public final class ModelRequestBuilder {
            private final boolean hasModel;
            private final Class<A> modelClass;
            private final A model;

            ModelRequestBuilder(A model) {
                this.hasModel = true;
                this.model = model;
                // A null model leaves modelClass null.
                modelClass = RequestManager.classOf(model);
            }

            @SuppressWarnings("unchecked")
            public <Z> ResourceRequest<A, T, Z> as(Class<Z> resourceClass) {
                ResourceRequest<A, T, Z> fullRequest =
                        requestManagerWrapper.track(new ResourceRequest<A, T, Z>(appContext, imageLoader, modelClass,
                                modelLoader, dataClass, resourceClass, targetTracker, treeNode,
                                requestManagerWrapper));
                // hasModel is always true here, so the model is always set on the new request.
                if (hasModel) {
                    fullRequest.setModel(model);
                }
                return fullRequest;
            }
        }
    }

    /**
     * Implement this to see each request as this manager creates it.
     */
    public interface RequestCreatedListener {
        <T> void onRequestCreated(GenericRequest<T, ?, ?, ?> request);
    }
}
