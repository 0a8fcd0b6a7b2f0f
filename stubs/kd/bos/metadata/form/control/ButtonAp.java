/*
 * Stand-in for the host platform: a button of a form layout, bound to an operation key.
 */
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ControlAp;

public class ButtonAp extends ControlAp<ButtonAp> {

    private final String operationKey;

    public ButtonAp(String key, String operationKey) {
        super(key);
        this.operationKey = operationKey;
    }

    public String getOperationKey() {
        return operationKey;
    }
}
