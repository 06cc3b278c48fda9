/*
 * Provides one shared image loading hub, built once and reused by every caller. get creates it
 * lazily under a class lock. Each manifest-declared GlideModule adjusts the builder before build,
 * then registers components on the finished loader. The constructor wires decoders into
 * loaderRegistry, transcoders into encoderRegistry and model-to-data loader factories into
 * contextHolder, so later lookups find a provider for each pair of types. Cache clearing, trimming
 * and cancellation call PoolFactory.ensureThreadSafety before touching shared state. The with
 * overloads defer to RequestManagerRetriever.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ImageLoader2 {

    /**
     * Volatile, so the double-checked lock in get publishes a fully built loader to other threads.
     */
    private static volatile ImageLoader2 instance;
    /**
     * Supplies view targets for ImageViews through getViewTarget.
     */
    private final RequestTracker requestTracker = new RequestTracker();
    private final Engine engine;
    private final MemoryCache memoryCache;
    private final ModelLoaderRegistry loaderRegistry;
    private final EncoderRegistry encoderRegistry = new EncoderRegistry();
    private final DiskCache diskCache;
    private final BitmapPreFiller bitmapPreFiller;
    private final DecodeFormat decodeFormat;
    private final BitmapPool bitmapPool;
    private final ByteArrayPool byteArrayPool;
    private final CacheWrapper bitmapCacheWrapper;
    private final CacheWrapper byteArrayCacheWrapper;
    private final ContextHolder contextHolder;
    private final Handler mainHandler;

    /**
     * Package-private, so instances come from ImageLoaderBuilder.build through get. Order matters
     * here: the composite decoders reuse the stream and file-descriptor decoders created just
     * before them.
     */
    ImageLoader2(Engine engine, DiskCache diskCache, MemoryCache memoryCache, Context context, DecodeFormat decodeFormat) {
        this.engine = engine;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        this.decodeFormat = decodeFormat;
        this.contextHolder = new ContextHolder(context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.bitmapPreFiller = new BitmapPreFiller(diskCache, memoryCache, decodeFormat);
        this.loaderRegistry = new ModelLoaderRegistry();
        StreamBitmapDecoder streamBitmapDecoder = new StreamBitmapDecoder(memoryCache, decodeFormat);
        this.loaderRegistry.register(InputStream.class, Bitmap.class, streamBitmapDecoder);
        FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(memoryCache, decodeFormat);
        this.loaderRegistry.register(ParcelFileDescriptor.class, Bitmap.class, fileDescriptorBitmapDecoder);
        // Wraps the two decoders registered above, so both must already exist.
        ImageVideoBitmapDecoder imageVideoBitmapDecoder = new ImageVideoBitmapDecoder(streamBitmapDecoder, fileDescriptorBitmapDecoder);
        this.loaderRegistry.register(ImageVideoWrapper.class, Bitmap.class, imageVideoBitmapDecoder);
        StreamGifDecoder streamGifDecoder = new StreamGifDecoder(context, memoryCache);
        this.loaderRegistry.register(InputStream.class, GifDrawable.class, streamGifDecoder);
        // Decodes wrapped image or video data as either a GIF or a bitmap, built from the bitmap
        // and GIF decoders already made.
        this.loaderRegistry.register(ImageVideoWrapper.class, GifBitmapWrapper.class, new ImageVideoGifDecoder(imageVideoBitmapDecoder, streamGifDecoder, memoryCache));
        this.loaderRegistry.register(InputStream.class, File.class, new FileDecoder());
        // Loader factories map a model type (file, resource id, string, Uri, URL, GlideUrl, byte
        // array) to a data type. Going through registerLoaderFactory tears down any factory this
        // replaces.
        this.registerLoaderFactory(File.class, ParcelFileDescriptor.class, new FileLoader.Factory());
        this.registerLoaderFactory(File.class, InputStream.class, new StreamFileLoader.Factory());
        // Both primitive int and boxed Integer are registered, so a resource id passed either way
        // finds a factory.
        this.registerLoaderFactory(Integer.TYPE, ParcelFileDescriptor.class, new ResourceLoader.Factory());
        this.registerLoaderFactory(Integer.TYPE, InputStream.class, new ResourceStreamLoader.Factory());
        this.registerLoaderFactory(Integer.class, ParcelFileDescriptor.class, new ResourceLoader.Factory());
        this.registerLoaderFactory(Integer.class, InputStream.class, new ResourceStreamLoader.Factory());
        this.registerLoaderFactory(String.class, ParcelFileDescriptor.class, new StringLoader.Factory());
        this.registerLoaderFactory(String.class, InputStream.class, new StringStreamLoader.Factory());
        this.registerLoaderFactory(Uri.class, ParcelFileDescriptor.class, new UriLoader.Factory());
        this.registerLoaderFactory(Uri.class, InputStream.class, new UriStreamLoader.Factory());
        this.registerLoaderFactory(URL.class, InputStream.class, new UrlLoader.Factory());
        this.registerLoaderFactory(GlideUrl.class, InputStream.class, new GlideUrlLoader.Factory());
        this.registerLoaderFactory(byte[].class, InputStream.class, new ByteArrayLoader.Factory());
        // Transcoders turn decoded bitmaps, and GIF-or-bitmap results, into drawables, using the
        // context's resources and the shared memory cache.
        this.encoderRegistry.register(Bitmap.class, GlideBitmapDrawable.class, new BitmapDrawableTranscoder(context.getResources(), memoryCache));
        this.encoderRegistry.register(GifBitmapWrapper.class, GlideDrawable.class, new GifDrawableTranscoder(new BitmapDrawableTranscoder(context.getResources(), memoryCache)));
        // The pools and their cache wrappers are made last and share the same memoryCache as the
        // decoders.
        this.bitmapPool = new BitmapPool(memoryCache);
        this.bitmapCacheWrapper = new CacheWrapper(memoryCache, this.bitmapPool);
        this.byteArrayPool = new ByteArrayPool(memoryCache);
        this.byteArrayCacheWrapper = new CacheWrapper(memoryCache, this.byteArrayPool);
    }

    /**
     * Double-checked locking. The outer check skips the lock once the loader exists. The inner
     * check stops two threads that both saw null from building it twice.
     */
    public static ImageLoader2 get(Context context) {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    // The application context is used, so the singleton does not keep whatever
                    // context the caller passed in.
                    Context applicationContext = context.getApplicationContext();
                    ManifestParser manifestParser = new ManifestParser(applicationContext);
                    List<GlideModule> manifestModules = manifestParser.parse();
                    ImageLoaderBuilder imageLoaderBuilder = new ImageLoaderBuilder(applicationContext);
                    for (GlideModule glideModule : manifestModules) {
                        glideModule.applyOptions(applicationContext, imageLoaderBuilder);
                    }

                    // applyOptions runs on every module before build, and registerComponents runs
                    // after, because the latter needs the built loader.
                    ImageLoader2 loader = imageLoaderBuilder.build();
                    for (GlideModule glideModule : manifestModules) {
                        glideModule.registerComponents(applicationContext, loader);
                    }
                    // Assigned only after every module has registered, so no thread sees a partly
                    // configured loader.
                    instance = loader;
                }
            }
        }

        return instance;
    }

    public MemoryCache getMemoryCache() {
        return this.memoryCache;
    }

    <Z, R> LoadProvider<Z, R> getLoadProvider(Class<Z> resourceClass, Class<R> transcodedClass) {
        // Looks up the transcoding provider for a resource class and target class in
        // encoderRegistry.
        return this.encoderRegistry.getLoadProvider(resourceClass, transcodedClass);
    }

    <T, Z> ModelLoaderProvider<T, Z> getModelLoader(Class<T> dataClass, Class<Z> resourceClass) {
        // Looks up the decoder provider for a data class and resource class in loaderRegistry.
        return this.loaderRegistry.getModelLoaderProvider(dataClass, resourceClass);
    }

    <R> Target<R> getViewTarget(ImageView imageView, Class<R> transcodedClass) {
        return this.requestTracker.getViewTarget(imageView, transcodedClass);
    }

    Engine getEngine() {
        return this.engine;
    }

    BitmapPool getBitmapPool() {
        return this.bitmapPool;
    }

    ByteArrayPool getByteArrayPool() {
        return this.byteArrayPool;
    }

    CacheWrapper getBitmapCacheWrapper() {
        return this.bitmapCacheWrapper;
    }

    CacheWrapper getByteArrayCacheWrapper() {
        return this.byteArrayCacheWrapper;
    }

    DecodeFormat getDecodeFormat() {
        return this.decodeFormat;
    }

    private ContextHolder getContextHolder() {
        return this.contextHolder;
    }

    /**
     * Clears the disk cache first and then the memory cache, after the PoolFactory check.
     */
    public void clearAllCaches() {
        PoolFactory.ensureThreadSafety();
        this.diskCache.clear();
        this.memoryCache.clear();
    }

    /**
     * Forwards the same trim level to both caches.
     */
    public void trimMemory(int level) {
        PoolFactory.ensureThreadSafety();
        this.diskCache.trimMemory(level);
        this.memoryCache.trimMemory(level);
    }

    /**
     * Clears the target's request and unbinds it. A target with no request is left unchanged.
     */
    public static void cancelRequest(Target<?> target) {
        PoolFactory.ensureThreadSafety();
        Request request = target.getRequest();
        if (request != null) {
            request.clear();
            target.setRequest(null);
        }
    }

    public <T, Y> void registerLoaderFactory(Class<T> modelClass, Class<Y> resourceClass, ModelLoaderFactory<T, Y> factory) {
        // register returns the factory previously stored for this model and resource pair, if
        // there was one. That factory is torn down so only the new one stays registered.
        ModelLoaderFactory removed = this.contextHolder.register(modelClass, resourceClass, factory);
        if (removed != null) {
            removed.teardown();
        }

    }

    /**
     * A null model class returns a null loader and only logs when debug logging is enabled (3 is
     * Log.DEBUG). Otherwise the lookup goes through the singleton, creating it on first use.
     */
    public static <T, Y> ModelLoader<T, Y> buildModelLoader(Class<T> modelClass, Class<Y> resourceClass, Context context) {
        ModelLoader modelLoader = null;
        if (modelClass == null) {
            if (Log.isLoggable("Glide", 3)) {
                Log.d("Glide", "Unable to load null model, setting placeholder only");
            }
        } else {
            modelLoader = get(context).getContextHolder().getModelLoader(modelClass, resourceClass);
        }

        return modelLoader;
    }

    /**
     * Shortcut for loaders whose data type is InputStream.
     */
    public static <T> ModelLoader<T, InputStream> buildStreamModelLoader(Class<T> modelClass, Context context) {
        return buildModelLoader(modelClass, InputStream.class, context);
    }

    /**
     * Shortcut for loaders whose data type is ParcelFileDescriptor.
     */
    public static <T> ModelLoader<T, ParcelFileDescriptor> buildFileDescriptorModelLoader(Class<T> modelClass, Context context) {
        return buildModelLoader(modelClass, ParcelFileDescriptor.class, context);
    }

    /**
     * Each with overload hands its context, activity or fragment activity to the
     * RequestManagerRetriever singleton, which returns the manager.
     */
    public static RequestManager with(Context context) {
        return RequestManagerRetriever.get().get(context);
    }

    public static RequestManager with(Activity activity) {
        return RequestManagerRetriever.get().get(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return RequestManagerRetriever.get().get(activity);
    }
}
