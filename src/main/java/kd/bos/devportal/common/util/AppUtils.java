/*
 * Reads the business clouds and business apps that SubSysTreeBuilder hangs its tree on. The
 * builder hands in its filters; this class adds only the visibility filter of a runtime tree.
 */
package kd.bos.devportal.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 业务云、业务应用查询
 */
public class AppUtils {

    private static final String BOS_DEVPORTAL_BIZCLOUD = "bos_devportal_bizcloud";
    private static final String BOS_DEVPORTAL_BIZAPP = "bos_devportal_bizapp";

    /**
     * Only static access is intended, so instantiation is blocked.
     */
    private AppUtils() {
    }

    /**
     * 查询业务云
     *
     * @param filters 过滤条件
     * @return 业务云id与业务云，保持查询顺序
     */
    public static Map<Object, DynamicObject> getClouds(QFilter[] filters) {
        DynamicObject[] clouds = BusinessDataServiceHelper.load(BOS_DEVPORTAL_BIZCLOUD, "id,name", filters);
        Map<Object, DynamicObject> cloudsMap = new LinkedHashMap<>(clouds.length);
        for (DynamicObject cloud : clouds) {
            cloudsMap.put(cloud.get("id"), cloud);
        }
        return cloudsMap;
    }

    /**
     * 查询业务应用，含所属业务云
     *
     * @param filters     过滤条件
     * @param orderBy     排序
     * @param isRuntime   是否运行时
     * @param onlyVisible 运行时仅查询可见的应用
     */
    public static List<DynamicObject> getApps(QFilter[] filters, String orderBy, boolean isRuntime, boolean onlyVisible) {
        List<QFilter> filterList = new ArrayList<>(Arrays.asList(filters));
        // Visibility is what a runtime user sees; at design time every app is listed.
        if (isRuntime && onlyVisible) {
            filterList.add(new QFilter("visible", "=", true));
        }
        QFilter[] appFilters = filterList.toArray(new QFilter[filterList.size()]);
        return Arrays.asList(BusinessDataServiceHelper.load(BOS_DEVPORTAL_BIZAPP, "id,number,name,bizcloud", appFilters, orderBy));
    }
}
