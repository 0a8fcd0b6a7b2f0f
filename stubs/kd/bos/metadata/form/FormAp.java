/*
 * Stand-in for the host platform: the root control of a form layout.
 */
package kd.bos.metadata.form;

public class FormAp extends ControlAp<FormAp> {

    public FormAp(String key) {
        super(key);
    }
}
