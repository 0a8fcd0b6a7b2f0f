/*
 * Stand-in for the host platform: the metadata of one app, with its menus and function packets.
 */
package kd.bos.metadata.devportal;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.devportal.AppFunctionPacketElement;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.metadata.AbstractElement;

public class AppMetadata extends AbstractElement {

    private final List<AppMenuElement> appMenus = new ArrayList<>();

    private final List<AppFunctionPacketElement> appFunctionPackets = new ArrayList<>();

    public AppMetadata(String id) {
        super(id, null, null);
    }

    public List<AppMenuElement> getAppMenus() {
        return appMenus;
    }

    public List<AppFunctionPacketElement> getAppFunctionPackets() {
        return appFunctionPackets;
    }
}
