/*
 * Stand-in for the host platform: the one cache factory, giving one distributed cache per region
 * and one local memory cache per account and name.
 */
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheFactory {

    private static final CacheFactory COMMON = new CacheFactory();

    private final Map<String, DistributeSessionlessCache> regions = new ConcurrentHashMap<>();

    private final Map<String, LocalMemoryCache> localCaches = new ConcurrentHashMap<>();

    public static CacheFactory getCommonCacheFactory() {
        return COMMON;
    }

    public DistributeSessionlessCache getDistributeSessionlessCache(String region, DistributeCacheHAPolicy policy) {
        return regions.computeIfAbsent(region, name -> new DistributeSessionlessCache());
    }

    public LocalMemoryCache $getOrCreateLocalMemoryCache(String acctId, String name, CacheConfigInfo info) {
        return localCaches.computeIfAbsent(acctId + '\n' + name, key -> new LocalMemoryCache(info.getTimeout()));
    }
}
