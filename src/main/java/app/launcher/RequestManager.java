package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Manages and starts requests, and pauses, resumes and clears them through lifecycle callbacks.
 */
public class RequestManager implements LifecycleListener {
    /**
     * Holds only the application-wide context, so a request manager never keeps a shorter-lived
     * context alive.
     */
    private final Context appContext;
    private final Glide glide;
    private final ModelLoaderRegistry modelLoaders;
    private final RequestTracker requestTracker;
    private final ConnectivityMonitorFactory connectivityMonitor;
    private final TargetTracker targetTracker;
    private RequestListener listener;

    /**
     * Creates a request manager with a new {@link RequestTracker} and a
     * {@link DefaultConnectivityMonitorFactory}.
     */
    public RequestManager(Context context, ModelLoaderRegistry modelLoaderRegistry,
                          ConnectivityMonitorFactory connectivityMonitorFactory) {
        this(context, modelLoaderRegistry, connectivityMonitorFactory, new RequestTracker(),
                new DefaultConnectivityMonitorFactory());
    }

    RequestManager(Context context, ModelLoaderRegistry modelLoaderRegistry,
                   ConnectivityMonitorFactory connectivityMonitorFactory, RequestTracker requestTracker,
                   DefaultConnectivityMonitorFactory factory) {
        this.appContext = context.getApplicationContext();
        this.modelLoaders = modelLoaderRegistry;
        this.connectivityMonitor = connectivityMonitorFactory;
        this.requestTracker = requestTracker;
        // The Glide instance comes from the caller's context and is shared by every builder and
        // request made here.
        this.glide = Glide.get(context);
        targetTracker = new TargetTracker();

        // This monitor is wired to a listener that restarts tracked requests once connectivity
        // comes back.
        ConnectivityMonitor connectivityMonitor = factory.build(context,
                new RequestTrackerListener(requestTracker));

        // On the main thread, registration is posted to a later main-looper message and happens
        // after this constructor returns. On any other thread it happens at once.
        if (Util.isOnMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    modelLoaderRegistry.register(RequestManager.this);
                }
            });
        } else {
            modelLoaderRegistry.register(this);
        }


        // The connectivity monitor is always registered immediately on the calling thread,
        // whichever branch ran above.
        modelLoaderRegistry.register(connectivityMonitor);
    }

    /**
     * @see Glide#trimMemory(int)
     */
    public void trimMemory(int level) {
        glide.trimMemory(level);
    }

    /**
     * @see Glide#clearMemory()
     */
    public void clearMemory() {
        glide.clearMemory();
    }

    /**
     * Lifecycle callback to restart all in progress requests.
     */
    public void resumeRequests() {
        // Resuming must happen on the main thread. The check runs before the tracker is touched.
        Util.assertMainThread();
        requestTracker.resumeRequests();
    }

    /**
     * Lifecycle callback to pause all in progress requests.
     */
    public void pauseRequests() {
        // Pausing has the same main-thread rule as resuming.
        Util.assertMainThread();
        requestTracker.pauseRequests();
    }

    /**
     * Lifecycle callback to pause all in progress requests on disconnect.
     */
    @Override
    public void onDisconnected() {
        // Going through pauseRequests applies the main-thread check to this callback as well.
        pauseRequests();
    }

    /**
     * Lifecycle callback to resume all in progress requests on reconnect.
     */
    @Override
    public void onConnected() {
        // Going through resumeRequests applies the main-thread check to this callback as well.
        resumeRequests();
    }

    /**
     * Lifecycle callback to clear all requests.
     */
    @Override
    public void onDestroy() {
        // Requests are cleared, not paused, so they cannot be resumed afterwards.
        requestTracker.clearRequests();
    }

    /**
     * Pairs a loader with a resource class. The model is supplied later through load.
     */
    public <A, T> RequestBuilder<A, T> requestBuilder(ModelLoader<A, T> modelLoader,
                                                      Class<T> resourceClass) {
        return new RequestBuilder<>(modelLoader, resourceClass);
    }

    /**
     * Returns a request builder to load data using String model
     *
     * @param string The String model
     */
    @SuppressWarnings("unchecked")
    public GenericRequestBuilder<String> fromString(String string) {
        // The cast is unchecked because load returns the builder's general type.
        return (GenericRequestBuilder<String>) stringModelRequest().load(string);
    }

    /**
     * Returns an empty request builder which can be used to obtain data using String model
     */
    public GenericRequestBuilder<String> stringModelRequest() {
        return buildRequest(String.class);
    }

    /**
     * Returns a request builder to load data using Integer model
     *
     * @param integer The Integer model
     */
    @SuppressWarnings("unchecked")
    public GenericRequestBuilder<Integer> fromInteger(Integer integer) {
        return (GenericRequestBuilder<Integer>) integerModelRequest().load(integer);
    }

    /**
     * Returns an empty request builder which can be used to obtain data using Integer model
     */
    public GenericRequestBuilder<Integer> integerModelRequest() {
        // Unlike stringModelRequest, Integer requests also get a signature.
        return (GenericRequestBuilder<Integer>) this.<Integer>buildRequest(Integer.class)
                // signature derived from the application version
                .signature(ApplicationVersionSignature.get(appContext));
    }

    /**
     * Both loaders are looked up for the model class. The builder is passed through targetTracker
     * so any listener sees it.
     */
    private <T> GenericRequestBuilder<T> buildRequest(Class<T> modelClass) {
        ModelLoader<T, ?> modelLoader = Glide.a(modelClass, appContext);
        ModelLoader<T, ?> fallbackModelLoader = Glide.b(modelClass, appContext);
        // Fails only when a class is given and neither lookup found a loader. A null class passes
        // this check.
        if (modelClass != null && modelLoader == null && fallbackModelLoader == null) {
            throw new IllegalArgumentException("Unknown type " + modelClass
                    + ". You must provide a Model of a type for which there is a registered ModelLoader,"
                    + " if you are using a custom model, you must first call Glide#register with"
                    + " a ModelLoaderFactory for your custom model class");
        }

        // track returns the same builder it is given, so the result can be returned directly.
        return targetTracker.track(
                new GenericRequestBuilder<T>(modelClass, modelLoader, fallbackModelLoader, appContext,
                        glide, requestTracker, modelLoaders, targetTracker));
    }

    /**
     * Uses the runtime class, so a model declared as Object that holds "x" yields String.class. A
     * null model yields null rather than throwing.
     */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> getModelClass(T model) {
        return model != null ? (Class<T>) model.getClass() : null;
    }

    /**
     * A class for creating a new load.
     */
    public final class RequestBuilder<A, T> {
        private final ModelLoader<A, T> modelLoader;
        private final Class<T> resourceClass;

        RequestBuilder(ModelLoader<A, T> modelLoader, Class<T> resourceClass) {
            this.modelLoader = modelLoader;
            this.resourceClass = resourceClass;
        }

        /**
         * Set the model on the generic
         * {@link GenericRequest} to be loaded.
         *
         * @param model The model to load.
         */
        public LoadRequest load(A model) {
            return new LoadRequest(model);
        }

        /**
         * Each as call builds a new request from the same model, loader and resource class.
         */
        public final class LoadRequest {
            private final A model;
            private final boolean fromModel;
            private final Class<A> modelClass;

            LoadRequest(A model) {
                this.fromModel = true;
                this.model = model;
                modelClass = getModelClass(model);
            }

            /**
             * Set the transcode class on the generic
             * {@link GenericRequest} to be loaded and return a new
             * {@link GenericRequest}.
             *
             * @param transcodeClass The class to transcode the resource into.
             */
            @SuppressWarnings("unchecked")
            public <Z> GenericRequest<A, T, Z> as(Class<Z> transcodeClass) {
                // The request is tracked before its model is set, so a listener sees it without a
                // model.
                GenericRequest<A, T, Z> request = targetTracker.track(
                        new GenericRequest<A, T, Z>(appContext, glide, modelClass, modelLoader, resourceClass,
                                transcodeClass, requestTracker, modelLoaders, targetTracker));
                if (fromModel) {
                    request.setModel(model);
                }
                return request;
            }
        }
    }


    /**
     * Only a regained connection does anything here; a lost connection is ignored. It calls
     * restartRequests, not resumeRequests.
     */
    static class RequestTrackerListener implements ConnectivityMonitor.ConnectivityListener {
        private final RequestTracker requestTracker;

        public RequestTrackerListener(RequestTracker requestTracker) {
            this.requestTracker = requestTracker;
        }

        @Override
        public void onConnectivityChanged(boolean isConnected) {
            if (isConnected) {
                requestTracker.restartRequests();
            }
        }
    }

    class TargetTracker {
        /**
         * A no-op when no listener is set.
         */
        public <A, X extends Request<A, ?, ?, ?>> X track(X request) {
            if (listener != null) {
                listener.onRequestCreated(request);
            }

            return request;
        }
    }

    /**
     * Notified once for each builder or request passed through TargetTracker.track.
     */
    public interface RequestListener {
        <T> void onRequestCreated(Request<T, ?, ?, ?> request);
    }
}
