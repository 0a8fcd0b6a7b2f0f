/*
 * Checks DevportalCache under a fixed account per test: permission entries keyed by user id and
 * mode, separate per-user entries, edit locks per number beside one aggregate lock entry, and an
 * environment region read through a local tier in front of a distributed one. The asserts also
 * show that an entry written under one account is not seen under another.
 */
package kd.bos.devportal.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;

class DevportalCacheTest {

    @Test
    void permissionsPerModeStandSideBySideAndClearTogether() {
        // Each test sets its own account id first, so its entries stay apart from those of the
        // other tests in the shared caches.
        RequestContext.get().setAccountId("perm");
        DevportalCache.putPermission("apps-7-dev", 7L, "dev");
        DevportalCache.putPermissionClouds("clouds-7-dev", 7L, "dev");
        DevportalCache.putPermission("apps-7-run", 7L, "run");
        DevportalCache.putPermission("apps-8-dev", 8L, "dev");
        assertEquals("apps-7-dev", DevportalCache.getPermission(7L, "dev"));
        assertEquals("clouds-7-dev", DevportalCache.getPermissionClouds(7L, "dev"));
        assertEquals("apps-7-run", DevportalCache.getPermission(7L, "run"));

        // Clearing user 7 in mode dev drops both its app and its cloud entry, while user 7 in mode
        // run and user 8 in mode dev keep theirs.
        DevportalCache.clearPermission(7L, "dev");
        assertNull(DevportalCache.getPermission(7L, "dev"));
        assertNull(DevportalCache.getPermissionClouds(7L, "dev"));
        assertEquals("apps-7-run", DevportalCache.getPermission(7L, "run"));
        assertEquals("apps-8-dev", DevportalCache.getPermission(8L, "dev"));

        // Under another account the same user and mode read as null.
        RequestContext.get().setAccountId("perm-other");
        assertNull(DevportalCache.getPermission(7L, "run"));
    }

    @Test
    void permissionsByUserClearApart() {
        RequestContext.get().setAccountId("user");
        DevportalCache.putPermissionByUser("apps-7", 7L);
        DevportalCache.putPermissionCloudsByUser("clouds-7", 7L);
        DevportalCache.putPermissionByUser("apps-8", 8L);
        // A null mode does not reach the by-user entries, and clearPermissionUser and
        // clearPermissionCloudUser then clear the app and cloud entries one at a time.
        DevportalCache.clearPermission(7L, null);
        assertEquals("apps-7", DevportalCache.getPermissionUser(7L));

        DevportalCache.clearPermissionUser(7L);
        assertNull(DevportalCache.getPermissionUser(7L));
        assertEquals("clouds-7", DevportalCache.getPermissionCloudsUser(7L));
        DevportalCache.clearPermissionCloudUser(7L);
        assertNull(DevportalCache.getPermissionCloudsUser(7L));
        assertEquals("apps-8", DevportalCache.getPermissionUser(8L));
    }

    @Test
    void locksPerNumberAndTheAggregateEntry() {
        RequestContext.get().setAccountId("lock");
        DevportalCache.putLock("bill_a", "alice");
        DevportalCache.putLock("bill_b", "bob");
        // The one-argument putLock writes the aggregate entry, which getLock(true) and
        // clearLock(true) read and clear apart from the per-number locks.
        DevportalCache.putLock("bill_a,bill_b");
        assertEquals("alice", DevportalCache.getLock("bill_a", false));
        assertEquals("bill_a,bill_b", DevportalCache.getLock(true));
        assertNull(DevportalCache.getLock("bill_c", false));

        DevportalCache.clearLock("bill_a", false);
        assertNull(DevportalCache.getLock("bill_a", false));
        assertEquals("bob", DevportalCache.getLock("bill_b", false));
        DevportalCache.clearLock(true);
        assertNull(DevportalCache.getLock(true));
        assertEquals("bob", DevportalCache.getLock("bill_b", false));
    }

    @Test
    void envRegionReadsTheLocalTierBeforeTheDistributedOne() {
        RequestContext.get().setAccountId("env");
        // The key joins the region name with the account id; the distributed cache is region
        // devportal_per_lock and the local one belongs to account env.
        String key = "devportal_envRegion_env";
        DistributeSessionlessCache distributed = CacheFactory.getCommonCacheFactory()
                .getDistributeSessionlessCache("devportal_per_lock", null);
        LocalMemoryCache local = CacheFactory.getCommonCacheFactory()
                .$getOrCreateLocalMemoryCache("env", "devportal_envRegion", new CacheConfigInfo());
        DevportalCache.cacheEnvRegion("cn-east");
        // The value still comes back with the distributed copy gone, so cacheEnvRegion also filled
        // the local tier and the read is served from there.
        distributed.remove(key);
        assertEquals("cn-east", DevportalCache.getEnvRegion());

        distributed.put(key, "cn-north", 60);
        // A one-space local value is treated as empty: the read falls through to the distributed
        // tier and writes cn-north back to the local cache.
        local.put(key, " ");
        assertEquals("cn-north", DevportalCache.getEnvRegion());
        assertEquals("cn-north", local.get(key));

        RequestContext.get().setAccountId("env-other");
        assertNull(DevportalCache.getEnvRegion());
        RequestContext.get().setAccountId("env");
        DevportalCache.clearEnvRegion();
        assertNull(DevportalCache.getEnvRegion());
    }
}
