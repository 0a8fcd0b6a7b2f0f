/*
 * Stand-in for the host platform: a function packet of an app's metadata.
 */
package kd.bos.entity.devportal;

import kd.bos.metadata.AbstractElement;

public class AppFunctionPacketElement extends AbstractElement {

    public AppFunctionPacketElement(String id, String name) {
        super(id, null, name);
    }
}
