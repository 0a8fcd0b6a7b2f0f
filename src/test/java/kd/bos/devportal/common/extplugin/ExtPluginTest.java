/*
 * Exercises three extension interfaces with small inline plugins: a DCS plugin that overrides only
 * checkOutMeta, a batch-edit check that cancels when the form has no items, and an
 * operation-select plugin that writes into the view's show parameter. The asserts show that the
 * DCS methods left unimplemented return null.
 */
package kd.bos.devportal.common.extplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.devportal.common.extplugin.event.DesignerBatchEditEvent;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.ButtonAp;
import kd.bos.openapi.common.result.CustomApiResult;

class ExtPluginTest {

    @Test
    void extensionPoints() {
        CustomApiResult checkedOut = new CustomApiResult();
        IDcsServiceExtPlugin dcs = new IDcsServiceExtPlugin() {
            @Override
            public CustomApiResult checkOutMeta(String number, String metaType, String cloudNumber, String appNumber) {
                return checkedOut;
            }
        };
        assertSame(checkedOut, dcs.checkOutMeta("bill", "form", "fi", "gl"));
        // enableDcsMode, checkInMeta and modifyNumber are not overridden, and each returns null.
        assertNull(dcs.enableDcsMode());
        assertNull(dcs.checkInMeta("<xml/>", "bill", "form", "fi", "gl", "", true));
        assertNull(dcs.modifyNumber("bill", "bill2", "form", "fi", "gl"));

        FormShowParameter parameter = new FormShowParameter();
        // IFormView works as a lambda here, and its one method hands back the shared show
        // parameter that the plugins reach through the view.
        IFormView view = () -> parameter;
        // Cancel is set from whether the item list is empty, so form a with no items is cancelled
        // and form b with a button is not.
        IDesignerBatchEditExtPlugin noEmptyForm = event -> event.setCancel(event.getFormMetadata().getItems().isEmpty());
        DesignerBatchEditEvent empty = new DesignerBatchEditEvent(new FormMetadata("a", "A", null), new EntityMetadata(), view);
        noEmptyForm.check(empty);
        assertTrue(empty.isCancel());
        FormMetadata filled = new FormMetadata("b", "B", null);
        filled.getItems().add(new ButtonAp("btnsave", "save"));
        DesignerBatchEditEvent edit = new DesignerBatchEditEvent(filled, new EntityMetadata(), view);
        noEmptyForm.check(edit);
        assertFalse(edit.isCancel());

        IOperationSelectPlugin hideSave = form -> form.getFormShowParameter().getCustomParams().put("hidden", "save");
        hideSave.controlButtonVisible(view);
        assertEquals("save", parameter.getCustomParams().get("hidden"));
    }
}
