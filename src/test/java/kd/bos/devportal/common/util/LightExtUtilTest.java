/*
 * Checks LightExtUtil's two ways of recognising light extensions: a single id looked up in
 * T_META_BIZOBJ_EXT on the meta route, and a batch of ids matched against bos_bizextmeta rows. It
 * also checks that the two tip texts resolve to real, distinct strings.
 */
package kd.bos.devportal.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class LightExtUtilTest {

    @Test
    void oneIdOnTheMetaDatabase() {
        // One insert adds both rows, with the two parameters bound in order.
        DB.update(DBRoute.meta, "INSERT INTO T_META_BIZOBJ_EXT (FID) VALUES (?), (?)", new Object[]{"ext-1", "ext-2"});
        assertTrue(LightExtUtil.isLightExt("ext-1"));
        assertTrue(LightExtUtil.isLightExt("ext-2"));
        assertFalse(LightExtUtil.isLightExt("form-1"));
        // A blank id counts as no light extension.
        assertFalse(LightExtUtil.isLightExt(" "));
    }

    @Test
    void manyIdsThroughTheExtensionEntity() {
        BusinessDataServiceHelper.save("bos_bizextmeta", new DynamicObject().set("id", "ext-3"), new DynamicObject().set("id", "ext-4"));
        // The result is a set: the repeated ext-3 appears once and form-1, having no row, is
        // dropped.
        assertEquals(new HashSet<>(Arrays.asList("ext-3", "ext-4")),
                LightExtUtil.queryLightExtById(Arrays.asList("ext-3", "form-1", "ext-4", "ext-3")));
        assertTrue(LightExtUtil.queryLightExtById(Collections.emptyList()).isEmpty());
    }

    @Test
    void tipTexts() {
        String inDev = LightExtUtil.getTipsInDev();
        String inLightExt = LightExtUtil.getTipsInLightExt();
        // A blank text or the bare resource key would mean the text was not resolved.
        assertFalse(inDev.isBlank() || inDev.equals("LightExtUtil_0"));
        assertFalse(inLightExt.isBlank() || inLightExt.equals("LightExtUtil_1"));
        assertNotEquals(inDev, inLightExt);
    }
}
