/*
 * Stand-in for the host platform: a cache in this process's memory whose entries are dropped once
 * their timeout in seconds has passed; a timeout of 0 or less keeps them.
 */
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMemoryCache {

    private final Map<String, Object[]> entries = new ConcurrentHashMap<>();

    private final int timeout;

    LocalMemoryCache(int timeout) {
        this.timeout = timeout;
    }

    public void put(String key, Object value) {
        put(key, value, timeout);
    }

    void put(String key, Object value, int timeoutSeconds) {
        long expiry = timeoutSeconds > 0 ? System.currentTimeMillis() + timeoutSeconds * 1000L : Long.MAX_VALUE;
        entries.put(key, new Object[]{value, expiry});
    }

    public Object get(String key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if ((long) entry[1] <= System.currentTimeMillis()) {
            entries.remove(key, entry);
            return null;
        }
        return entry[0];
    }

    public void remove(String key) {
        entries.remove(key);
    }
}
