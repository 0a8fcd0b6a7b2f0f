/*
 * Checks that OperationKeyFinder collects, for one operation key, the button keys on a bill form
 * and on the list, mobile and mobile-list layouts hung on its BillFormAp. Results are keyed by a
 * label of name, number and layout kind, in layout order, and only layouts holding a match appear.
 */
package kd.bos.devportal.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.FormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.ButtonAp;

class OperationKeyFinderTest {

    @Test
    void buttonsOfAnOperationAcrossLayouts() {
        FormMetadata list = new FormMetadata("bill_list", "单据列表", null);
        list.getItems().addAll(Arrays.asList(new ButtonAp("tblnew", "new"), new ButtonAp("tblsave", "save")));
        FormMetadata mob = new FormMetadata("bill_mob", "移动单据", null);
        // The key here is "Save" and bar_save2 uses "SAVE", yet both match "save", so the match
        // ignores case.
        mob.getItems().add(new ButtonAp("btnsave", "Save"));
        FormMetadata mobList = new FormMetadata("bill_moblist", "移动列表", null);
        // The mobile list has only submit, so it gets no entry.
        mobList.getItems().add(new ButtonAp("btnsubmit", "submit"));
        // The list's label uses the bill number "bill" rather than "bill_list", while the mobile
        // layout shows its own number bill_mob.
        FormMetadata bill = new FormMetadata("bill", "单据", new BillFormAp("bill", list, mob, mobList));
        // The FormAp with key save is not a button and is not collected, leaving bar_save and
        // bar_save2.
        bill.getItems().addAll(Arrays.asList(new ButtonAp("bar_save", "save"), new FormAp("save"), new ButtonAp("bar_save2", "SAVE")));

        Map<String, List<String>> found = OperationKeyFinder.findOperationsByKey(bill, "save");
        assertEquals(Arrays.asList("单据（bill）：表单", "单据列表（bill）：列表", "移动单据（bill_mob）：移动表单"),
                Arrays.asList(found.keySet().toArray()));
        assertEquals(Arrays.asList("bar_save", "bar_save2"), found.get("单据（bill）：表单"));
        assertEquals(Collections.singletonList("tblsave"), found.get("单据列表（bill）：列表"));

        // A form whose root is a plain FormAp yields a single form entry.
        FormMetadata dynamic = new FormMetadata("dyn", "动态表单", new FormAp("dyn"));
        dynamic.getItems().add(new ButtonAp("btnsave", "save"));
        assertEquals(Collections.singleton("动态表单（dyn）：表单"), OperationKeyFinder.findOperationsByKey(dynamic, "save").keySet());
        // Null metadata throws NullPointerException instead of returning an empty map.
        assertThrows(NullPointerException.class, () -> OperationKeyFinder.findOperationsByKey(null, "save"));
    }
}
