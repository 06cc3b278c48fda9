/*
 * Holds two process-wide executors, an unbounded cached pool and a pool of four fixed threads,
 * handed out by static getters.
 */
package app.launcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(4);

    public static ExecutorService getCachedPool() {
        // If a pool has been shut down, the getter replaces it with a new one, so a caller after
        // shutdown gets a fresh executor.
        if (cachedThreadPool.isShutdown()) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return cachedThreadPool;
    }

    public static ExecutorService getFixedPool() {
        if (fixedThreadPool.isShutdown()) {
            fixedThreadPool = Executors.newFixedThreadPool(4);
        }
        return fixedThreadPool;
    }
}
