/*
 * Checks how KingScriptPluginType and KingScriptType map script kinds to numeric string codes: by
 * code, from a view's scripttypefilter custom param together with a model type, and from the
 * objects a script exports. The view is a lambda over one FormShowParameter field, so changing
 * that parameter's custom params changes what getScriptType sees. The last test links typing to
 * filtering: a type derived under a filter is accepted by isKingScript for that same filter.
 */
package kd.bos.devportal.common.kingscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import kd.bos.bill.IBillPlugin;
import kd.bos.entity.report.IReportListDataPlugin;
import kd.bos.entity.report.IReportListDataServiceExt;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.openapi.api.plugin.ApiSavePlugin;
import kd.bos.schedule.executor.AbstractTask;
import kd.sdk.kingscript.test.plugin.IKSUnitTestPlugIn;

class KingScriptTypeTest {

    /**
     * The tests put scripttypefilter into this parameter to steer getScriptType through the view.
     */
    private final FormShowParameter parameter = new FormShowParameter();

    private final IFormView view = () -> parameter;

    /**
     * Fallback given to getScriptType; with filter page and BaseFormModel the result is its
     * "hook".
     */
    private final Function<IFormView, String> hook = form -> "hook";

    /**
     * These empty classes only carry plugin interfaces, which getScriptType(exports) classifies
     * by.
     */
    static class BillAndForm implements IBillPlugin, IFormPlugin {
    }

    static class Report implements IReportListDataPlugin, IReportListDataServiceExt {
    }

    static class Task extends AbstractTask {
    }

    static class Api implements ApiSavePlugin {
    }

    static class UnitTest implements IKSUnitTestPlugIn {
    }

    @Test
    void pluginKindsByCode() {
        // fromValue maps "2" and "30" to their kinds, and "7" or null to null.
        assertEquals(KingScriptPluginType.BILL_PLUGIN, KingScriptPluginType.fromValue("2"));
        assertEquals(KingScriptPluginType.KWC_CONTROLLER, KingScriptPluginType.fromValue("30"));
        assertNull(KingScriptPluginType.fromValue("7"));
        assertNull(KingScriptPluginType.fromValue(null));
        assertEquals("单据插件", KingScriptPluginType.BILL_PLUGIN.getDisplayName());
        assertEquals("rnry3Wse", KingScriptPluginType.BILL_PLUGIN.getTemplateId());
        assertEquals("报表查询插件", KingScriptType.getScriptNameByIndex("22"));
        // An index with no script name gives an empty string, not null.
        assertEquals("", KingScriptType.getScriptNameByIndex("15"));
    }

    @Test
    void scriptTypeOfAForm() {
        parameter.getCustomParams().put("scripttypefilter", "operate");
        // Filter operate with BillFormModel gives "4"; filter page with MobileFormModel gives "1".
        assertEquals("4", KingScriptType.getScriptType(view, "BillFormModel", hook));
        parameter.getCustomParams().put("scripttypefilter", "page");
        assertEquals("1", KingScriptType.getScriptType(view, "MobileFormModel", hook));
        assertEquals("hook", KingScriptType.getScriptType(view, "BaseFormModel", hook));
        // With filter page still set, write-back and workflow models map to "11" and "29", and an
        // unknown or blank model gives "6".
        assertEquals("11", KingScriptType.getScriptType(view, "WriteBackPlugin", hook));
        assertEquals("29", KingScriptType.getScriptType(view, "WORKFLOW_PLUGIN_MODEL", hook));
        assertEquals("6", KingScriptType.getScriptType(view, "UnknownModel", hook));
        assertEquals("6", KingScriptType.getScriptType(view, " ", hook));
    }

    @Test
    void scriptTypeOfExports() {
        Map<String, Object> exports = new HashMap<>();
        // An empty export map gets "6", the same code as an unrecognised plugin object.
        assertEquals("6", KingScriptType.getScriptType(exports));
        exports.put("plugin", new BillAndForm());
        // A class implementing both the bill and the form plugin interfaces gets the bill code
        // "2".
        assertEquals("2", KingScriptType.getScriptType(exports));
        exports.put("plugin", new Report());
        assertEquals("21", KingScriptType.getScriptType(exports));
        exports.put("plugin", new Task());
        assertEquals("23", KingScriptType.getScriptType(exports));
        exports.put("plugin", new Api());
        assertEquals("25", KingScriptType.getScriptType(exports));
        exports.put("plugin", new UnitTest());
        assertEquals("5", KingScriptType.getScriptType(exports));
        exports.put("plugin", new Object());
        assertEquals("6", KingScriptType.getScriptType(exports));

        // A testPlugin export overrides plugin: a non-test object gives "6" and a unit-test plugin
        // gives "5".
        exports.put("testPlugin", new BillAndForm());
        assertEquals("6", KingScriptType.getScriptType(exports));
        exports.put("testPlugin", new UnitTest());
        assertEquals("5", KingScriptType.getScriptType(exports));
        // A kwcController export of any type wins over both and gives "30".
        exports.put("kwcController", new Object());
        assertEquals("30", KingScriptType.getScriptType(exports));
    }

    @Test
    void analysisFilters() {
        // Type "6" passes printpage, type "4" passes an empty filter, type "1" fails printpage,
        // and an unknown filter rejects even type "2".
        assertTrue(KingScriptType.isKingScript("6", "printpage"));
        assertTrue(KingScriptType.isKingScript("4", ""));
        assertTrue(KingScriptType.isKingScript("2", "page"));
        assertTrue(KingScriptType.isKingScript("12", "printpage"));
        assertFalse(KingScriptType.isKingScript("1", "printpage"));
        assertFalse(KingScriptType.isKingScript("2", "nosuchfilter"));
        assertTrue(KingScriptType.isKingScript("29", "workflow_plugin"));

        // A script typed from a filter passes that same filter.
        for (String filter : new String[]{"operate", "ReportPluginExt", "ReportQueryPlugin", "ScheduleTask",
                "BaseDataController", "openApiPlugin", "exportEntryPlugin", "importEntryTemplatePlugin",
                "importTemplatePlugin", "importData"}) {
            parameter.getCustomParams().put("scripttypefilter", filter);
            // DynamicFormModel is used for every filter, so the type comes from the filter alone.
            assertTrue(KingScriptType.isKingScript(KingScriptType.getScriptType(view, "DynamicFormModel", hook), filter), filter);
        }
    }
}
