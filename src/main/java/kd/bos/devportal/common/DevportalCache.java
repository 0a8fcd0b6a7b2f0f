/*
 * Caches developer-portal permission strings, lock holders and an environment region in one
 * distributed sessionless cache. Most entries use a two-level address: a type key that starts with
 * the account id from CacheKeyUtil, plus a field key built by the private getCacheKey(type,
 * userId, number) switch. A put, get and clear for the same entry must be given the same mode,
 * userId or number so that they resolve to the same pair. Permission and lock entries are stored
 * with a timeout of 300*60 = 18000. The environment region is kept in two tiers: a per-account
 * local memory cache in front of the distributed cache.
 */
package kd.bos.devportal.common;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeCacheHAPolicy;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.cache.CacheKeyUtil;

/**
 * 开发平台权限、锁及环境区域的缓存存取
 */
public class DevportalCache {
    /**
     * DEVPORTAL_PER_LOCK names the distributed cache region; the other DEVPORTAL_ constants are
     * the text that goes into type and field keys.
     */
    private static final String DEVPORTAL_PER_LOCK = "devportal_per_lock";
    private static final String DEVPORTAL_PERMISSION = "devportal_permission";
    private static final String DEVPORTAL_PERMISSION_CLOUD = "devportal_permission_cloud";
    private static final String DEVPORTAL_LOCK = "devportal_lock";
    private static final String DEVPORTAL_LOCK_ALL = "devportal_lock_all";
    private static final String DEVPORTAL_ENV_REGION = "devportal_envRegion";
    /**
     * The short names below only select a branch in getCacheKey(type, userId, number) and never
     * appear in a key themselves.
     */
    private static final String PERMISSION = "permission";
    private static final String PERMISSION_CLOUD = "permission_cloud";
    private static final String LOCK = "lock";
    private static final String LOCK_ALL = "lock_all";
    private static final String ENV_REGION = "envRegion";
    //分布式无session缓存对象
    private static DistributeSessionlessCache cache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache(DEVPORTAL_PER_LOCK, new DistributeCacheHAPolicy());

    /**
     * Only static access is intended, so instantiation is blocked.
     */
    private DevportalCache() {
    }

    /**
     * Type key is "<acctId>_devportal_permission_<mode>" and field key is
     * "devportal_permission_<userId>". For example, acctId A, mode m and userId 7 give the type
     * "A_devportal_permission_m" and the field "devportal_permission_7".
     */
    public static void putPermission(String value, Long userId, String mode) {
        String permissionCacheKey = getPermissionCacheKey(mode);
        String cacheKey = getCacheKey(userId);
        cache.put(permissionCacheKey, cacheKey, value, 300*60);
    }

    /**
     * Uses the same type key as putPermission, but the field prefix devportal_permission_cloud
     * lets the cloud-level and app-level values for one user and mode coexist.
     */
    public static void putPermissionClouds(String value, Long userId, String mode) {
        String type = getPermissionCacheKey(mode);
        String permissionCloudCacheKey = getCloudCacheKey(userId);
        cache.put(type, permissionCloudCacheKey, value, 300*60);
    }

    /**
     * Mode-less variant whose type key is "<acctId>_devportal_permission". clearPermission(userId,
     * mode) does not reach it; clearPermissionUser does.
     */
    public static void putPermissionByUser(String value, Long userId) {
        String permissionUserKey = getPermissionUserKey();
        String cacheKey = getCacheKey(userId);
        cache.put(permissionUserKey, cacheKey, value, 300*60);
    }

    /**
     * Cloud entry under the mode-less type key, removed only by clearPermissionCloudUser.
     */
    public static void putPermissionCloudsByUser(String value, Long userId) {
        String type = getPermissionUserKey();
        String cloudCacheKey = getCloudCacheKey(userId);
        cache.put(type, cloudCacheKey, value, 300*60);
    }

    /**
     * Records userName as the holder of the single lock for this number.
     */
    public static void putLock(String number, String userName) {
        putLock(number, userName, null, false);
    }

    /**
     * Stores value in the one aggregate lock entry; no number or user is involved.
     */
    public static void putLock(String value) {
        putLock(null, null, value, true);
    }

    /**
     * isQueryAll picks the field: the fixed "devportal_lock_all", which stores value, or
     * "devportal_lock_<number>", which stores userName. The argument of the other branch is
     * ignored. A null number yields "devportal_lock_null" because String.format prints null as
     * "null".
     */
    public static void putLock(String number, String userName, String value, boolean isQueryAll) {
        String lockCacheKey = getLockCacheKey();
        if (isQueryAll) {
            String cacheKey = getCacheKey();
            cache.put(lockCacheKey, cacheKey, value, 300*60);
        } else {
            String cacheKey = getCacheKey(number);
            cache.put(lockCacheKey, cacheKey, userName, 300*60);

        }
    }

    /**
     * The cast to String holds because this class only ever puts strings.
     */
    public static String getPermission(Long userId, String mode) {
        String permissionCacheKey = getPermissionCacheKey(mode);
        String cacheKey = getCacheKey(userId);
        return (String) cache.get(permissionCacheKey, cacheKey);
    }

    /**
     * Reads the entry written by putPermissionClouds with the same mode.
     */
    public static String getPermissionClouds(Long userId, String mode) {
        String type = getPermissionCacheKey(mode);
        String cacheKey = getCloudCacheKey(userId);
        return (String) cache.get(type, cacheKey);
    }

    public static String getPermissionUser(Long userId) {
        String permissionUserKey = getPermissionUserKey();
        String cacheKey = getCacheKey(userId);
        return (String) cache.get(permissionUserKey, cacheKey);
    }

    public static String getPermissionCloudsUser(Long userId) {
        String type = getPermissionUserKey();
        String cacheKey = getCloudCacheKey(userId);
        return (String) cache.get(type, cacheKey);
    }

    /**
     * With false, this reads the field "devportal_lock_null" because number is null.
     */
    public static String getLock(boolean isQueryAll) {
        return getLock(null, isQueryAll);
    }

    /**
     * Mirrors the key choice in putLock so that a read hits the field that was written.
     */
    public static String getLock(String number, boolean isQueryAll) {
        String lockCacheKey = getLockCacheKey();
        String cacheKey = null;
        if (isQueryAll) {
            cacheKey = getCacheKey();
        } else {
            cacheKey = getCacheKey(number);
        }
        return (String) cache.get(lockCacheKey, cacheKey);
    }

    /**
     * Removes both the app-level and the cloud-level entry for this user and mode in one call.
     */
    public static void clearPermission(Long userId, String mode) {
        String permissionCacheKey = getPermissionCacheKey(mode);
        String cacheKey = getCacheKey(userId);
        cache.remove(permissionCacheKey, cacheKey);
        String cloudCacheKey = getCloudCacheKey(userId);
        cache.remove(permissionCacheKey, cloudCacheKey);
    }

    public static void clearPermissionUser(Long userId) {
        String permissionUserKey = getPermissionUserKey();
        String cacheKey = getCacheKey(userId);
        cache.remove(permissionUserKey, cacheKey);
    }

    public static void clearPermissionCloudUser(Long userId) {
        String type = getPermissionUserKey();
        String cloudCacheKey = getCloudCacheKey(userId);
        cache.remove(type, cloudCacheKey);
    }

    /**
     * With true, removes the aggregate entry; with false, removes "devportal_lock_null".
     */
    public static void clearLock(boolean isQueryAll) {
        clearLock(null, isQueryAll);
    }

    public static void clearLock(String number, boolean isQueryAll) {
        String lockCacheKey = getLockCacheKey();
        String cacheKey = null;
        if (isQueryAll) {
            cacheKey = getCacheKey();
        } else {
            cacheKey = getCacheKey(number);
        }
        cache.remove(lockCacheKey, cacheKey);
    }

    /**
     * Reads the local tier first and falls back to the distributed cache only when the local value
     * is null or whitespace. Only a non-null result is copied back into the local tier.
     */
    public static String getEnvRegion() {
        // Resolves to "devportal_envRegion_<accountId>", where the account id comes from
        // RequestContext and not from CacheKeyUtil as in the other keys.
        String cacheKey = getCacheKey(ENV_REGION, null, null);
        String envRegion = (String) getLocalCache().get(cacheKey);
        if (StringUtils.isBlank(envRegion)) {
            // Single-key get, unlike the type-and-field lookups used for permissions and locks.
            envRegion = (String) cache.get(cacheKey);
            if (envRegion != null) {
                getLocalCache().put(cacheKey, envRegion);
            }
        }
        return envRegion;
    }

    /**
     * Every call builds a config with timeout 1440*60 = 86400 and asks the factory for the local
     * cache named devportal_envRegion for the current account id.
     */
    private static LocalMemoryCache getLocalCache() {
        CacheConfigInfo info = new CacheConfigInfo();
        info.setTimeout(1440 * 60);
        return CacheFactory.getCommonCacheFactory()
                .$getOrCreateLocalMemoryCache(CacheKeyUtil.getAcctId(), DEVPORTAL_ENV_REGION, info);
    }

    /**
     * The distributed entry gets a timeout of 60*60 = 3600, while the local tier is configured
     * with 86400. The local copy is written after the distributed one.
     */
    public static void cacheEnvRegion(String envRegion) {
        String cacheKey = getCacheKey(DevportalCache.ENV_REGION, null, null);
        cache.put(cacheKey, envRegion, 60 * 60);
        LocalMemoryCache localCache = getLocalCache();
        localCache.put(cacheKey, envRegion);
    }

    /**
     * Removes the distributed entry and the local copy held in the memory of the process that runs
     * this call.
     */
    public static void clearEnvRegion() {
        String cacheKey = getCacheKey(DevportalCache.ENV_REGION, null, null);
        cache.remove(cacheKey);
        LocalMemoryCache localCache = getLocalCache();
        localCache.remove(cacheKey);
    }

    /**
     * For example, acctId A gives "A_devportal_permission"; account separation lives in the type
     * key because the field keys carry no account id.
     */
    private static String getPermissionUserKey() {
        String acctId = CacheKeyUtil.getAcctId();
        return String.format("%s_%s", acctId, DEVPORTAL_PERMISSION);
    }

    /**
     * The mode is appended verbatim, so a null mode yields "<acctId>_devportal_permission_null".
     */
    private static String getPermissionCacheKey(String mode) {
        String acctId = CacheKeyUtil.getAcctId();
        return String.format("%s_%s_%s", acctId, DEVPORTAL_PERMISSION, mode);
    }

    /**
     * key 锁的key
     */
    private static String getCacheKey() {
        return getCacheKey(LOCK_ALL, null, null);
    }

    /**
     * key 应用的key
     */
    private static String getCacheKey(Long userId) {
        return getCacheKey(PERMISSION, userId, null);
    }

    /**
     * key 云的key
     */
    private static String getCloudCacheKey(Long userId) {
        return getCacheKey(PERMISSION_CLOUD, userId, null);
    }

    /**
     * key 单个锁的key
     */
    private static String getCacheKey(String number) {
        return getCacheKey(LOCK, null, number);
    }

    /**
     * An unrecognised selector falls through to the default branch and returns a null key. A null
     * selector would throw in the switch, but every caller passes one of the constants.
     */
    private static String getCacheKey(String type, Long userId, String number) {
        String key = null;
        switch (type) {
            case PERMISSION:
                key = String.format("%s_%s", DEVPORTAL_PERMISSION, userId);
                break;
            case PERMISSION_CLOUD:
                key = String.format("%s_%s", DEVPORTAL_PERMISSION_CLOUD, userId);
                break;
            case LOCK:
                key = String.format("%s_%s", DEVPORTAL_LOCK, number);
                break;
            case LOCK_ALL:
                key = String.format("%s", DEVPORTAL_LOCK_ALL);
                break;
            case ENV_REGION:
                String accountId = RequestContext.get().getAccountId();
                key = String.format("%s_%s", DEVPORTAL_ENV_REGION, accountId);
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * The single-lock and aggregate-lock fields share this type key, "<acctId>_devportal_lock".
     */
    private static String getLockCacheKey() {
        String acctId = CacheKeyUtil.getAcctId();
        return String.format("%s_%s", acctId, DEVPORTAL_LOCK);
    }
}
