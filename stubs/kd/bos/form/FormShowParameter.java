/*
 * Stand-in for the host platform: the parameters a form was opened with.
 */
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {

    private final Map<String, Object> customParams = new HashMap<>();

    public Map<String, Object> getCustomParams() {
        return customParams;
    }
}
