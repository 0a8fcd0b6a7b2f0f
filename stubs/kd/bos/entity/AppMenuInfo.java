/*
 * Stand-in for the host platform: a menu of a deployed app, as the runtime cache gives it.
 */
package kd.bos.entity;

import kd.bos.metadata.AbstractElement;

public class AppMenuInfo extends AbstractElement {

    public AppMenuInfo(String id, String name) {
        super(id, null, name);
    }
}
