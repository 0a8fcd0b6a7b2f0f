/*
 * Stand-in for the host platform: a form layout, with its controls and root control.
 */
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.metadata.AbstractElement;

public class FormMetadata extends AbstractElement {

    private final List<ControlAp<?>> items = new ArrayList<>();

    private final FormAp rootAp;

    public FormMetadata(String key, String name, FormAp rootAp) {
        super(null, key, name);
        this.rootAp = rootAp;
    }

    public List<ControlAp<?>> getItems() {
        return items;
    }

    public FormAp getRootAp() {
        return rootAp;
    }
}
