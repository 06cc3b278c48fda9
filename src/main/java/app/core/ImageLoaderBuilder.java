/*
 * Collects optional components for ImageLoader2 and, when build runs, replaces each one still null
 * with a default before constructing the loader.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;

import java.util.concurrent.ExecutorService;

public class ImageLoaderBuilder {

    private final Context appContext;
    private ExecutorService sourceExecutor;
    private ExecutorService diskCacheExecutor;
    private DiskCache diskCache;
    private DecodeFormat decodeFormat;
    private DiskStore.Factory bitmapPoolFactory;
    private MemoryCache memoryCache;
    private Engine engine;

    public ImageLoaderBuilder(Context context) {
        this.appContext = context.getApplicationContext();
    }

    ImageLoader2 build() {
        if (this.sourceExecutor == null) {
            // One source thread per reported processor and never fewer than one; for example, 4
            // cores give a pool of 4.
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            this.sourceExecutor = new FifoPriorityThreadPoolExecutor(cores);
        }

        if (this.diskCacheExecutor == null) {
            // A single thread serves disk cache work.
            this.diskCacheExecutor = new FifoPriorityThreadPoolExecutor(1);
        }

        MemorySizeCalculator calculator = new MemorySizeCalculator(this.appContext);
        if (this.memoryCache == null) {
            // On API 11 and up, the memory cache is an LRU sized by the calculator's bitmap pool
            // size; older versions get MemoryCacheAdapter.
            if (Build.VERSION.SDK_INT >= 11) {
                int size = calculator.getBitmapPoolSize();
                this.memoryCache = new LruMemoryCache(size);
            } else {
                this.memoryCache = new MemoryCacheAdapter();
            }
        }

        if (this.diskCache == null) {
            // This cache is sized from the calculator's memory cache size.
            this.diskCache = new LruResourceCache(calculator.getMemoryCacheSize());
        }

        if (this.bitmapPoolFactory == null) {
            this.bitmapPoolFactory = new InternalCacheDiskCacheFactory(this.appContext);
        }

        if (this.engine == null) {
            // The engine is created after its inputs, so it receives the defaults chosen above.
            this.engine = new Engine(this.diskCache, this.bitmapPoolFactory, this.diskCacheExecutor, this.sourceExecutor);
        }

        if (this.decodeFormat == null) {
            // Applied only when no format was set beforehand.
            this.decodeFormat = DecodeFormat.DEFAULT;
        }

        return new ImageLoader2(this.engine, this.diskCache, this.memoryCache, this.appContext, this.decodeFormat);
    }
}
