package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
	
    /**
     * Access order: get and put move an entry to the end, so the first entry in iteration is the
     * least recently used.
     */
    private final LinkedHashMap<T, Y> map = new LinkedHashMap<T, Y>(100, 0.75f, true);
    private final int initialMaxSize;
    private int maxSize;
    private int size = 0;
    /**
     * Lru Cache constructor
     * @param size maximum total size of the cache
     */
    public LruCache(int size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    /**
     * return this item size
     * @param item
     * @return return 1 as default
     */
    protected int getSize(Y item) {
        return 1;
    }

    /**
     * callback when an item is evicted or too large to be cached
     * @param key item key
     * @param item item
     */
    protected void onEvicted(T key, Y item) {
        // optional override
    }

    /**
     * current total size of the cached items
     */
    public int size() {
        return size;
    }

    /**
     * get item
     * @param key
     * @return value object
     */
    public Y get(T key) {
        return map.get(key);
    }

    /**
     * put item to cache map
     * @param key
     * @param item
     * @return previous item for the key, or null
     */
    public Y put(T key, Y item) {
        final int itemSize = getSize(item);
        // An item whose size is at least maxSize is never stored. It is reported through
        // onEvicted, and any older entry under this key stays. With the default size of 1 and
        // maxSize 1, every put is rejected.
        if (itemSize >= maxSize) {
            onEvicted(key, item);
            return null;
        }

        final Y result = map.put(key, item);
        if (item != null) {
            // The running size adds the new item and subtracts the replaced one. getSize must give
            // the same value for an item each time it is called.
            size += getSize(item);
        }
        if (result != null) {
            size -= getSize(result);
        }

        evictIfNeeded();

        return result;
    }

    /**
     * remove item
     * @param key key value
     * @return removed item, or null
     */
    public Y remove(T key) {
    	Y value = map.remove(key);
        if (value != null) {
            size -= getSize(value);
        }

        return value;
    }

    /**
     * clear all cache item
     */
    public void evictAll() {
        trimToSize(0);
    }

    /**
     * evicts least recently used items until the total size is at most the given size
     * @param size
     */
    protected void trimToSize(int size) {
        // Evicts from the front of the access order until the total fits. onEvicted runs after the
        // entry is removed.
        while (this.size > size) {
        	Map.Entry<T, Y> toRemove = map.entrySet().iterator().next();
            final Y value = toRemove.getValue();
            this.size -= getSize(value);
            final T key = toRemove.getKey();
            map.remove(key);
            onEvicted(key, value);
        }
    }

    private void evictIfNeeded() {
        trimToSize(maxSize);
    }
}
