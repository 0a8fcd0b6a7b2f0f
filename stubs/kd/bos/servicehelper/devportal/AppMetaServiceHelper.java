/*
 * Stand-in for the host platform: the app metadata kept in memory by app id. save puts data in for
 * a caller that has no host.
 */
package kd.bos.servicehelper.devportal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.metadata.devportal.AppMetadata;

public class AppMetaServiceHelper {

    private static final Map<String, AppMetadata> APPS = new ConcurrentHashMap<>();

    public static void save(AppMetadata appMetadata) {
        APPS.put(appMetadata.getId(), appMetadata);
    }

    public static AppMetadata loadAppMetadataFromCacheById(String appId, boolean isRuntime) {
        return APPS.get(appId);
    }
}
