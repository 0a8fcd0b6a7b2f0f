/*
 * Stand-in for the host platform: a filter on one property of a row, with the comparisons =, !=,
 * in and not in, and further filters joined by or. Values compare by their string forms, and a
 * reference by its id.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String compareType;

    private final List<String> values = new ArrayList<>();

    private final List<QFilter> ors = new ArrayList<>();

    public QFilter(String property, String compareType, Object value) {
        this.property = property;
        this.compareType = compareType;
        Collection<?> all = value instanceof Collection ? (Collection<?>) value
                : value instanceof Object[] ? Arrays.asList((Object[]) value) : Arrays.asList(value);
        for (Object one : all) {
            values.add(Objects.toString(one, null));
        }
    }

    public QFilter or(QFilter filter) {
        ors.add(filter);
        return this;
    }

    /**
     * Whether the row passes this filter or one joined by or.
     */
    public boolean test(DynamicObject row) {
        String actual = row.getString(property);
        boolean found = values.contains(actual);
        switch (compareType) {
            case "=":
            case "in":
                if (found) {
                    return true;
                }
                break;
            case "!=":
            case "not in":
                if (!found) {
                    return true;
                }
                break;
            default:
                throw new IllegalArgumentException("unsupported comparison: " + compareType);
        }
        return ors.stream().anyMatch(filter -> filter.test(row));
    }
}
