/*
 * Stand-in for the host platform: the business data of each entity, kept in memory as rows, read
 * by filters. save and clear put data in for a caller that has no host.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, List<DynamicObject>> STORE = new ConcurrentHashMap<>();

    public static void save(String entityName, DynamicObject... rows) {
        STORE.computeIfAbsent(entityName, name -> new ArrayList<>()).addAll(Arrays.asList(rows));
    }

    public static void clear() {
        STORE.clear();
    }

    public static DynamicObject[] load(String entityName, String fields, QFilter[] filters) {
        return load(entityName, fields, filters, null);
    }

    public static DynamicObject[] load(String entityName, String fields, QFilter[] filters, String orderBy) {
        return rows(entityName, filters, orderBy).toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entityName, String fields) {
        List<DynamicObject> found = rows(entityName, new QFilter[]{new QFilter("id", "=", pk)}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The rows of the entity that pass every filter, sorted by orderBy ("field [asc|desc], ...")
     * when one is given.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<DynamicObject> rows(String entityName, QFilter[] filters, String orderBy) {
        Stream<DynamicObject> rows = STORE.getOrDefault(entityName, new ArrayList<>()).stream()
                .filter(row -> filters == null || Arrays.stream(filters).allMatch(filter -> filter.test(row)));
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            Comparator<DynamicObject> order = (a, b) -> 0;
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<DynamicObject> by = Comparator.comparing(row -> (Comparable) row.get(words[0]),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                order = order.thenComparing(words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? by.reversed() : by);
            }
            rows = rows.sorted(order);
        }
        return rows.collect(Collectors.toList());
    }
}
