/*
 * Stand-in for the host platform: queries over the rows of BusinessDataServiceHelper, giving flat
 * rows of the named fields, in which a reference is its id.
 */
package kd.bos.servicehelper;

import java.util.Iterator;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String fields, QFilter[] filters) {
        return query(entityName, fields, filters, null);
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String fields, QFilter[] filters, String orderBy) {
        Iterator<DynamicObject> rows = query(entityName, fields, filters, orderBy).iterator();
        return new DataSet() {
            @Override
            public boolean hasNext() {
                return rows.hasNext();
            }

            @Override
            public Row next() {
                return rows.next()::getString;
            }

            @Override
            public void close() {
            }
        };
    }

    private static DynamicObjectCollection query(String entityName, String fields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (DynamicObject row : BusinessDataServiceHelper.rows(entityName, filters, orderBy)) {
            DynamicObject flat = new DynamicObject();
            for (String field : fields.split(",")) {
                String name = field.trim();
                Object value = row.get(name);
                flat.set(name, value instanceof DynamicObject ? row.getString(name) : value);
            }
            result.add(flat);
        }
        return result;
    }
}
