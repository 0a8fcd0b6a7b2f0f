/*
 * Answers whether metadata ids have a light extension record, either with one direct SQL lookup on
 * the meta database or with a batched ORM query over many ids. It also supplies two localized tip
 * texts read from the bos-devportal-plugin resource bundle under fixed keys.
 */
package kd.bos.devportal.common.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class LightExtUtil {

    public static final String BOS_DEVPORTAL_PLUGIN	= "bos-devportal-plugin";

    /***
     * 轻扩展 是否存在
     * @param strId 元数据id
     */
    public static boolean isLightExt(String strId){

        // A blank id returns false at once, so the database is never queried for it.
        if(StringUtils.isBlank(strId)){
            return false;
        }
        String strSql = "SELECT FID FROM T_META_BIZOBJ_EXT WHERE FID = ?";
        // The handler reads only the first row: a row for the id yields its FID, and no row yields
        // null, which maps to false below.
        String id = DB.query(DBRoute.meta, strSql,new Object[]{strId}, rs -> {
            if (rs.next()) {
                return rs.getString("FID");
            }
            return null;
        });
        return id == null? false : true;
    }

    /**
     * 轻扩展 元数据id列表
     */
    public static Set<String> queryLightExtById(List<String> ids) {
        // An empty list short-circuits to an immutable empty set with no query; a null list would
        // throw here.
        if (ids.isEmpty()) {
            return Collections.emptySet();
        }

        final Set<String> lightIds = new HashSet<>(16);

        // Only ids that exist in bos_bizextmeta come back, so the result is the subset of the
        // input ids that are light extensions, with duplicates collapsed by the set.
        QFilter filter = new QFilter("id", "in", ids);
        // try-with-resources closes the DataSet even if reading a row throws.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet(
                "queryLightExtId",
                "bos_bizextmeta",
                "id",
                new QFilter[]{ filter },
                null)
        ) {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();

                lightIds.add(row.getString("id"));
            }
        }

        return lightIds;
    }

    /**
     * 轻扩展开发中提示
     */
    public static String getTipsInDev(){

        // The empty argument array means the resource text is returned without placeholder
        // substitution.
        return ResManager.getKDString("LightExtUtil_0",  BOS_DEVPORTAL_PLUGIN,
                new Object[]{ });
    }

    /**
     * 轻扩展，轻扩展中提示
     */
    public static String getTipsInLightExt(){

        return ResManager.getKDString("LightExtUtil_1", BOS_DEVPORTAL_PLUGIN,
                new Object[]{ });
    }
}
