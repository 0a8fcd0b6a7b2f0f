/*
 * Stand-in for the host platform: facts of the running platform.
 */
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BOSRuntime {

    /**
     * Whether the cloud (entity bos_devportal_bizcloud) with this id has the number BOS.
     */
    public static boolean isBOSCloud(String cloudId) {
        DynamicObject cloud = BusinessDataServiceHelper.loadSingleFromCache(cloudId, "bos_devportal_bizcloud", "number");
        return cloud != null && "BOS".equals(cloud.getString("number"));
    }
}
