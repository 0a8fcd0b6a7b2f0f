/*
 * Checks how TSShowFormUtil picks the app number that serves the script editor, from an app id or,
 * when that is blank, from a form number looked up in bos_formmeta. The stored rows cover apps
 * under a non-BOS cloud and under the BOS cloud, an extension app pointing at its master through
 * masterid, and one whose master does not exist.
 */
package kd.bos.devportal.common.kingscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class TSShowFormUtilTest {

    @Test
    void editorServiceApp() {
        // Empties the store so rows from other tests cannot change the lookups.
        BusinessDataServiceHelper.clear();
        DynamicObject bos = new DynamicObject().set("id", "c-bos").set("number", "BOS");
        DynamicObject fi = new DynamicObject().set("id", "c-fi").set("number", "FI");
        BusinessDataServiceHelper.save("bos_devportal_bizcloud", bos, fi);
        BusinessDataServiceHelper.save("bos_devportal_bizapp",
                new DynamicObject().set("id", "a-gl").set("number", "gl").set("bizcloud", fi),
                new DynamicObject().set("id", "a-base").set("number", "base").set("bizcloud", fi),
                new DynamicObject().set("id", "a-devp").set("number", "devp").set("bizcloud", bos),
                new DynamicObject().set("id", "a-gl2").set("number", "gl_ext").set("masterid", "a-gl"),
                new DynamicObject().set("id", "a-lost").set("number", "lost").set("masterid", "a-gone"));
        BusinessDataServiceHelper.save("bos_formmeta", new DynamicObject().set("number", "gl_voucher").set("bizappid", "a-gl"));

        assertEquals("gl", TSShowFormUtil.getTSEditerServiceAppid("a-gl", null));
        // a-base sits in cloud FI yet resolves to "bos", as does a-devp under BOS.
        assertEquals("bos", TSShowFormUtil.getTSEditerServiceAppid("a-base", null));
        assertEquals("bos", TSShowFormUtil.getTSEditerServiceAppid("a-devp", null));
        // An extension app resolves through its masterid, so a-gl2 gives "gl".
        assertEquals("gl", TSShowFormUtil.getTSEditerServiceAppid("a-gl2", null));
        // With a blank app id, gl_voucher leads through its bizappid a-gl to "gl".
        assertEquals("gl", TSShowFormUtil.getTSEditerServiceAppid(" ", "gl_voucher"));
        assertNull(TSShowFormUtil.getTSEditerServiceAppid(null, " "));
        assertNull(TSShowFormUtil.getTSEditerServiceAppid(null, "no_form"));
        assertNull(TSShowFormUtil.getTSEditerServiceAppid("a-none", null));
        // a-lost points to master a-gone, which is absent, so the result is null.
        assertNull(TSShowFormUtil.getTSEditerServiceAppid("a-lost", null));
    }
}
