/*
 * Stand-in for the host platform: the apps an administrator may manage, and whether that range
 * applies at all.
 */
package kd.bos.permission.api;

import java.util.Set;

public class AdminAppResult {

    private final boolean needAdminAppRange;

    private final Set<String> appIds;

    public AdminAppResult(boolean needAdminAppRange, Set<String> appIds) {
        this.needAdminAppRange = needAdminAppRange;
        this.appIds = appIds;
    }

    public boolean needAdminAppRange() {
        return needAdminAppRange;
    }

    public Set<String> getAppIds() {
        return appIds;
    }
}
