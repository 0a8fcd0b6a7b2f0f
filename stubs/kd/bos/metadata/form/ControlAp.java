/*
 * Stand-in for the host platform: a control of a form layout, known by its key.
 */
package kd.bos.metadata.form;

import kd.bos.metadata.AbstractElement;

public class ControlAp<T extends ControlAp<?>> extends AbstractElement {

    public ControlAp(String key) {
        super(null, key, null);
    }
}
