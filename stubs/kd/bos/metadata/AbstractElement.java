/*
 * Stand-in for the host platform: the id, key and name that metadata elements carry.
 */
package kd.bos.metadata;

public abstract class AbstractElement {

    private final String id;

    private final String key;

    private final String name;

    protected AbstractElement(String id, String key, String name) {
        this.id = id;
        this.key = key;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
