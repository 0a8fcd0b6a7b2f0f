/*
 * Stand-in for the host platform: the root control of a bill's layout, holding the bill's list,
 * mobile form and mobile list layouts.
 */
package kd.bos.metadata.form;

public class BillFormAp extends FormAp {

    private final FormMetadata listMeta;

    private final FormMetadata mobMeta;

    private final FormMetadata mobListMeta;

    public BillFormAp(String key, FormMetadata listMeta, FormMetadata mobMeta, FormMetadata mobListMeta) {
        super(key);
        this.listMeta = listMeta;
        this.mobMeta = mobMeta;
        this.mobListMeta = mobListMeta;
    }

    public FormMetadata getListMeta() {
        return listMeta;
    }

    public FormMetadata getMobMeta() {
        return mobMeta;
    }

    public FormMetadata getMobListMeta() {
        return mobListMeta;
    }
}
