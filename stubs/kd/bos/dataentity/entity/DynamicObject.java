/*
 * Stand-in for the host platform: one row of an entity, as property values by name. A reference
 * property holds the referenced object.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {

    private final Map<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public DynamicObject set(String name, Object value) {
        values.put(name, value);
        return this;
    }

    /**
     * The value as text; for a reference, the referenced object's id.
     */
    public String getString(String name) {
        Object value = values.get(name);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getString("id");
        }
        return value == null ? null : value.toString();
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) values.get(name);
    }

    public String getLocaleString(String name) {
        return getString(name);
    }
}
