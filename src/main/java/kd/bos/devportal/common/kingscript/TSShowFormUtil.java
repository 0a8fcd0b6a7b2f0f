/*
 * Works out the app number a script editor should be served from, given a business app or form.
 * The app id is taken directly or, failing that, from the first form metadata row with the given
 * number. A versioned app is resolved to its master id, and apps on the BOS cloud or in a fixed
 * set of app numbers are collapsed to 'bos'.
 */
package kd.bos.devportal.common.kingscript;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.BOSRuntime;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * TS环境判断
 *
 */
public class TSShowFormUtil {

    private static Logger log = Logger.getLogger(TSShowFormUtil.class);

    /**
     * 获取TS环境的服务app
     */
    public static String getTSEditerServiceAppid(String bizappid, String bizpagenumber) {
        // Returns null when neither an app id nor a form number is given, or when no form matches
        // the number.
        if (StringUtils.isBlank(bizappid)) {
            if (StringUtils.isBlank(bizpagenumber)) {
                //没有选择应用
                return null;
            }
            QFilter[] qFilters = new QFilter[]{new QFilter("number", "=", bizpagenumber)};
            DynamicObject[] forms = BusinessDataServiceHelper.load("bos_formmeta", "id,number,isv,bizappid,modeltype", qFilters);
            if (forms == null || forms.length == 0) {
                return null;
            }
            bizappid = forms[0].getString("bizappid");
        }
        // Loads only the masterid field; when it is blank, the given id is itself treated as the
        // master.
        DynamicObject bizapp = BusinessDataServiceHelper.loadSingleFromCache(bizappid, "bos_devportal_bizapp", "masterid");
        if (bizapp == null) {
            //没有找到对应版本应用
            return null;
        }
        String originBizapp = bizapp.getString("masterid");
        if(StringUtils.isBlank(originBizapp)){
            originBizapp = bizappid;
        }
        String appNumber = null;
        // Any failure while reading app metadata, including a null AppInfo, is logged as a warning
        // and leaves the result null.
        try {
            AppInfo appInfo = AppMetadataCache.getAppInfo(originBizapp);
            if (BOSRuntime.isBOSCloud(appInfo.getCloudId()) || isBAMPMoveApp(appInfo.getNumber())) {
                //BOSCloud应用或BAMP转移应用统一返回bos
                appNumber = "bos";
            } else {
                appNumber = appInfo.getNumber();
            }
        } catch (Exception e) {
            log.warn("exception:", e);

        }
        return appNumber;
    }

    /**
     * Compares against app numbers, since the caller passes appInfo.getNumber().
     */
    private static boolean isBAMPMoveApp(String appNumber) {
        if (bampMoveAppList.contains(appNumber)) {
            return true;
        }
        return false;
    }

    private static Set<String> bampMoveAppList = new HashSet<String>(7);

    static {
        bampMoveAppList.add("base");
        bampMoveAppList.add("cts");
        bampMoveAppList.add("secm");
        bampMoveAppList.add("customize");
        bampMoveAppList.add("open");
        bampMoveAppList.add("sbd");
        bampMoveAppList.add("mpdm");
        bampMoveAppList.add("gmc");
    }
}
