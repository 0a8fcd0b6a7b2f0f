/*
 * Stand-in for the host platform: what the runtime knows of an app, read from the stored app rows
 * (entity bos_devportal_bizapp) and their metadata.
 */
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;

public class AppMetadataCache {

    private static final String BIZAPP = "bos_devportal_bizapp";

    /**
     * The app's number and cloud id; null when no app has this id.
     */
    public static AppInfo getAppInfo(String appId) {
        DynamicObject app = BusinessDataServiceHelper.loadSingleFromCache(appId, BIZAPP, "number,bizcloud");
        return app == null ? null : new AppInfo(app.getString("number"), app.getString("bizcloud"));
    }

    /**
     * The menus of the app with this number; null when there is no such app or metadata.
     */
    public static List<AppMenuInfo> getAppMenusInfoByAppNum(String appNumber) {
        DynamicObject[] apps = BusinessDataServiceHelper.load(BIZAPP, "id", new QFilter[]{new QFilter("number", "=", appNumber)});
        AppMetadata appMeta = apps.length == 0 ? null : AppMetaServiceHelper.loadAppMetadataFromCacheById(apps[0].getString("id"), true);
        if (appMeta == null) {
            return null;
        }
        List<AppMenuInfo> menus = new ArrayList<>();
        for (AppMenuElement menu : appMeta.getAppMenus()) {
            menus.add(new AppMenuInfo(menu.getId(), menu.getName()));
        }
        return menus;
    }
}
