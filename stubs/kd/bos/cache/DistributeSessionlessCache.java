/*
 * Stand-in for the host platform: the distributed cache of one region, kept in memory. It holds
 * entries under a type and field as well as under a single key, each with its own timeout.
 */
package kd.bos.cache;

public class DistributeSessionlessCache {

    private final LocalMemoryCache entries = new LocalMemoryCache(0);

    public void put(String type, String field, Object value, int timeout) {
        entries.put(type + '\n' + field, value, timeout);
    }

    public Object get(String type, String field) {
        return entries.get(type + '\n' + field);
    }

    public void remove(String type, String field) {
        entries.remove(type + '\n' + field);
    }

    public void put(String key, Object value, int timeout) {
        entries.put(key, value, timeout);
    }

    public Object get(String key) {
        return entries.get(key);
    }

    public void remove(String key) {
        entries.remove(key);
    }
}
