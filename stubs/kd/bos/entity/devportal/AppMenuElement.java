/*
 * Stand-in for the host platform: a menu of an app's metadata.
 */
package kd.bos.entity.devportal;

import kd.bos.metadata.AbstractElement;

public class AppMenuElement extends AbstractElement {

    public AppMenuElement(String id, String name) {
        super(id, null, name);
    }
}
