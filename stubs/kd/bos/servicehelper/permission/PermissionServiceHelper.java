/*
 * Stand-in for the host platform: the administrator range stored per user. setAdminApps puts data
 * in for a caller that has no host.
 */
package kd.bos.servicehelper.permission;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.permission.api.AdminAppResult;

public class PermissionServiceHelper {

    private static final Map<Long, AdminAppResult> ADMIN_APPS = new ConcurrentHashMap<>();

    public static void setAdminApps(long userId, AdminAppResult result) {
        ADMIN_APPS.put(userId, result);
    }

    /**
     * The range stored for the user; with none stored, a result that needs no range.
     */
    public static AdminAppResult getAdminApps(long userId, boolean flag) {
        return ADMIN_APPS.getOrDefault(userId, new AdminAppResult(false, null));
    }
}
