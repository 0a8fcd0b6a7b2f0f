/*
 * Classifies scripts into type values from KingScriptPluginType and decides which types belong
 * under an analysis filter. One path reads a form's 'scripttypefilter' custom parameter and its
 * model type. Another inspects the objects a script exports and tests their classes against
 * platform interfaces held as names and loaded by reflection, so an absent interface only means no
 * match. isKingScript then checks a computed type against a filter, and getScriptNameByIndex turns
 * a type value back into a display name. All members are static and share no mutable state.
 */
package kd.bos.devportal.common.kingscript;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;

/**
 * 灵动类型
 *
 */
public class KingScriptType {


    // 操作插件
    public static final String OPERATE = "operate";

    // 账表扩展
    public static final String REPORT_PLUGIN_EXT = "ReportPluginExt";

    // 账表查询插件
    public static final String REPORT_QUERY_PLUGIN = "ReportQueryPlugin";

    // 定时逻辑
    public static final String SCHEDULE_TASK = "ScheduleTask";

    /**
     * Same text as the filter literal compared in getScriptType(IFormView, ...) and isKingScript;
     * those methods compare the literal directly, so changing this constant alone changes neither.
     */
    public static final String BASE_DATA_CONTROLLER = "BaseDataController";

    // 导入数据插件
    public static final String IMPORT_DATA = "importData";

    // 单据体引出插件
    public static final String EXPORT_ENTRY_PLUGIN = "exportEntryPlugin";

    // 引入模板插件
    public static final String IMPORT_ENTRY_TEMPLATE_PLUGIN = "importEntryTemplatePlugin";

    // 导入模板插件
    public static final String IMPORT_TEMPLATE_PLUGIN = "importTemplatePlugin";

    // 回写插件
    public static final String WRITE_BACK_PLUGIN = "writebackplugin";

    // OPEN API插件
    public static final String OPEN_API_PLUGIN = "openApiPlugin";

    /**
     * Filter value accepted only by isKingScript; getScriptType(IFormView, ...) has no filter
     * branch for it, so that type comes only from the WORKFLOW_PLUGIN_MODEL model type.
     */
    public static final String WORKFLOW_PLUGIN = "workflow_plugin";

    /**
     * Export keys read by getScriptType(Map): the object under PLUGIN or TEST_PLUGIN is classified
     * by its runtime class, while any non-null KWC_CONTROLLER entry decides the type on its own.
     */
    private static final String PLUGIN = "plugin";

    private static final String TEST_PLUGIN = "testPlugin";

    private static final String KWC_CONTROLLER = "kwcController";

    /**
     * Fully qualified names of the interfaces and base classes tested against an exported plugin's
     * class; they are resolved with Class.forName at call time, so a class absent from the class
     * path simply fails to match.
     */
    private static final String IBillPlugin = "kd.bos.bill.IBillPlugin";

    private static final String IBasedataController = "kd.bos.base.IBasedataController";

    private static final String IConvertPlugIn = "kd.bos.entity.botp.plugin.IConvertPlugIn";

    private static final String IWriteBackPlugIn = "kd.bos.entity.botp.plugin.IWriteBackPlugIn";

    private static final String IImportDataPlugin = "kd.bos.entity.plugin.IImportDataPlugin";

    private static final String IOperationServicePlugIn = "kd.bos.entity.plugin.IOperationServicePlugIn";

    private static final String ImportTemplateListener = "kd.bos.entity.plugin.ImportTemplateListener";

    private static final String IReportListDataPlugin = "kd.bos.entity.report.IReportListDataPlugin";

    private static final String IReportListDataServiceExt = "kd.bos.entity.report.IReportListDataServiceExt";

    private static final String IExportEntryPlugin = "kd.bos.form.plugin.IExportEntryPlugin";

    private static final String IFormPlugin = "kd.bos.form.plugin.IFormPlugin";

    private static final String ImportEntryTemplateListener = "kd.bos.form.plugin.importentry.strategy.ImportEntryTemplateListener";

    private static final String IListPlugin = "kd.bos.list.plugin.IListPlugin";

    private static final String IPrintPlugin = "kd.bos.print.core.plugin.IPrintPlugin";

    private static final String IReportFormPlugin = "kd.bos.report.plugin.IReportFormPlugin";

    private static final String AbstractTask = "kd.bos.schedule.executor.AbstractTask";

    private static final String ApiQueryPlugin = "kd.bos.openapi.api.plugin.ApiQueryPlugin";

    private static final String ApiSavePlugin = "kd.bos.openapi.api.plugin.ApiSavePlugin";

    private static final String ApiSubmitPlugin = "kd.bos.openapi.api.plugin.ApiSubmitPlugin";

    private static final String ApiUnSubmitPlugin = "kd.bos.openapi.api.plugin.ApiUnSubmitPlugin";

    private static final String ApiAuditPlugin = "kd.bos.openapi.api.plugin.ApiAuditPlugin";

    private static final String ApiUnAuditPlugin = "kd.bos.openapi.api.plugin.ApiUnAuditPlugin";

    private static final String ApiDeletePlugin = "kd.bos.openapi.api.plugin.ApiDeletePlugin";

    private static final String ApiEnablePlugin = "kd.bos.openapi.api.plugin.ApiEnablePlugin";

    private static final String ApiDisablePlugin = "kd.bos.openapi.api.plugin.ApiDisablePlugin";

    private static final String ApiCommonPlugin = "kd.bos.openapi.api.plugin.ApiCommonPlugin";

    private static final String ApiSerializerPlugin = "kd.bos.openapi.api.plugin.ApiSerializerPlugin";

    private static final String ApiDeserializerPlugin = "kd.bos.openapi.api.plugin.ApiDeserializerPlugin";

    private static final String WORKFLOW_PLUGIN_CLASS = "kd.bos.workflow.engine.extitf.WorkflowPlugin";

    /**
     * Tested for TEST_PLUGIN exports first, and again as the last check for PLUGIN exports.
     */
    private static final String UNIT_TEST_PLUGIN = "kd.sdk.kingscript.test.plugin.IKSUnitTestPlugIn";


    /**
     * Derives the type of a script created from a form: a recognised 'scripttypefilter' custom
     * parameter wins outright, otherwise the model type is mapped. Bill and base-form models are
     * handed to customHook, whose result is returned unchanged. A null or unrecognised filter
     * falls through, because the literal-first equals calls tolerate null.
     */
    public static String getScriptType(IFormView view, String modelType, Function<IFormView, String> customHook) {
        // The cast throws ClassCastException if the parameter holds something other than a String.
        String scriptTypeFilter = (String)view.getFormShowParameter().getCustomParams().get("scripttypefilter");
        if ("operate".equals(scriptTypeFilter)) {
            return KingScriptPluginType.OPERATE_PLUGIN.getValue();
        }

        if ("ReportPluginExt".equals(scriptTypeFilter)) {
            return KingScriptPluginType.REPORT_QUERY_EXT_PLUGIN.getValue();
        }
        if ("ReportQueryPlugin".equals(scriptTypeFilter)) {
            return KingScriptPluginType.REPORT_QUERY_PLUGIN.getValue();
        }

        if ("ScheduleTask".equals(scriptTypeFilter)) {
            return KingScriptPluginType.SCHEDULE_EXECUTOR.getValue();
        }
        if ("BaseDataController".equals(scriptTypeFilter)) {
            return KingScriptPluginType.BASE_DATA_CONTROLLER.getValue();
        }

        if ("openApiPlugin".equals(scriptTypeFilter)) {
            return KingScriptPluginType.OPEN_API_PLUGIN.getValue();
        }

        if ("exportEntryPlugin".equals(scriptTypeFilter)) {
            return KingScriptPluginType.EXPORT_ENTRY_PLUGIN.getValue();
        }
        if ("importEntryTemplatePlugin".equals(scriptTypeFilter)) {
            return KingScriptPluginType.IMPORT_ENTRY_TEMPLATE_PLUGIN.getValue();
        }
        if ("importTemplatePlugin".equals(scriptTypeFilter)) {
            return KingScriptPluginType.IMPORT_TEMPLATE_PLUGIN.getValue();
        }
        if ("importData".equals(scriptTypeFilter)) {
            return KingScriptPluginType.IMPORT_PLUGIN.getValue();
        }

        // A blank model type ends here as a tool script; this check also keeps null out of the
        // string switch below, which would throw NullPointerException.
        if (StringUtils.isBlank(modelType)) {
            return KingScriptPluginType.TOOL_SCRIPT.getValue();
        }
        // Only this alias is compared ignoring case: for example 'WriteBackPlugin' becomes
        // 'WriteBackRuleModel' and yields WRITE_BACK_PLUGIN, while the switch cases themselves are
        // case-sensitive.
        if ("writebackplugin".equalsIgnoreCase(modelType)) {
            modelType = "WriteBackRuleModel";
        }
        // Kept for any model type not listed in the switch, such as an unknown model name.
        String type = KingScriptPluginType.TOOL_SCRIPT.getValue();
        switch (modelType) {
            case "DynamicFormModel":
            case "MobileFormModel":
            case "WidgetFormModel":
            case "CardModel":
                type = KingScriptPluginType.FORM_PLUGIN.getValue();
                break;
            case "BillFormModel":
            case "BaseFormModel":
                // Whatever the hook returns, including null, is passed straight back to the
                // caller.
                type = customHook.apply(view);
                break;
            case "MobileBillFormModel":
                type = KingScriptPluginType.BILL_PLUGIN.getValue();
                break;
            case "MobileListModel":
                type = KingScriptPluginType.LIST_PLUGIN.getValue();
                break;
            case "ConvertRuleModel":
                type = KingScriptPluginType.CONVERT_PLUGIN.getValue();
                break;
            case "WriteBackRuleModel":
                type = KingScriptPluginType.WRITE_BACK_PLUGIN.getValue();
                break;
            case "PrintModel":
                type = KingScriptPluginType.PRINT_PLUGIN.getValue();
                break;
            case "ReportFormModel":
                type = KingScriptPluginType.REPORT_FORM_PLUGIN.getValue();
                break;
            case "WORKFLOW_PLUGIN_MODEL":
                type = KingScriptPluginType.WORKFLOW_PLUGIN.getValue();
                break;
            default:
                break;

        }
        return type;
    }

    /**
     * Classifies a script from its exports map. Precedence runs as follows: a non-null
     * kwcController entry, then a tool script when neither plugin nor testPlugin is present, then
     * testPlugin, then plugin. A null map throws NullPointerException.
     */
    public static String getScriptType(Map<String, Object> exports) {
        if (exports.get(KWC_CONTROLLER) != null) {
            return KingScriptPluginType.KWC_CONTROLLER.getValue();
        } else if (exports.get(PLUGIN) == null && exports.get(TEST_PLUGIN) == null) {
            return KingScriptPluginType.TOOL_SCRIPT.getValue();
        } else {
            Class<?> clazz = null;
            // A testPlugin export overrides any plugin export. If its class is not a unit-test
            // plugin, the result is a tool script and the plugin entry is never examined.
            if (exports.get(TEST_PLUGIN) != null) {
                clazz = exports.get(TEST_PLUGIN).getClass();
                if (isAssignableFrom(clazz, UNIT_TEST_PLUGIN)) {
                    return KingScriptPluginType.UNIT_TEST_PLUGIN.getValue();
                }
                return KingScriptPluginType.TOOL_SCRIPT.getValue();
            }
            clazz = exports.get(PLUGIN).getClass();
            // The order of these checks settles classes that implement several interfaces. For
            // example, a class implementing both the bill and form plugin interfaces gets
            // BILL_PLUGIN because the form check comes later, and IReportListDataServiceExt is
            // tested before IReportListDataPlugin. Reordering changes the result for such classes.
            if (isAssignableFrom(clazz, IBillPlugin)) {
                return KingScriptPluginType.BILL_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IListPlugin)) {
                return KingScriptPluginType.LIST_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IOperationServicePlugIn)) {
                return KingScriptPluginType.OPERATE_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IConvertPlugIn)) {
                return KingScriptPluginType.CONVERT_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IWriteBackPlugIn)) {
                return KingScriptPluginType.WRITE_BACK_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IPrintPlugin)) {
                return KingScriptPluginType.PRINT_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IImportDataPlugin)) {
                return KingScriptPluginType.IMPORT_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IExportEntryPlugin)) {
                return KingScriptPluginType.EXPORT_ENTRY_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, ImportEntryTemplateListener)) {
                return KingScriptPluginType.IMPORT_ENTRY_TEMPLATE_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, ImportTemplateListener)) {
                return KingScriptPluginType.IMPORT_TEMPLATE_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IReportFormPlugin)) {
                return KingScriptPluginType.REPORT_FORM_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IReportListDataServiceExt)) {
                return KingScriptPluginType.REPORT_QUERY_EXT_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IReportListDataPlugin)) {
                return KingScriptPluginType.REPORT_QUERY_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, AbstractTask)) {
                return KingScriptPluginType.SCHEDULE_EXECUTOR.getValue();
            } else if (isAssignableFrom(clazz, IBasedataController)) {
                return KingScriptPluginType.BASE_DATA_CONTROLLER.getValue();
            } else if (isOpenApiInterface(clazz)) {
                return KingScriptPluginType.OPEN_API_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, IFormPlugin)) {
                return KingScriptPluginType.FORM_PLUGIN.getValue();
            } else if (isAssignableFrom(clazz, WORKFLOW_PLUGIN_CLASS)) {
                return KingScriptPluginType.WORKFLOW_PLUGIN.getValue();
            } else if(isAssignableFrom(clazz,UNIT_TEST_PLUGIN)){
                return KingScriptPluginType.UNIT_TEST_PLUGIN.getValue();
            } else {
                return KingScriptPluginType.TOOL_SCRIPT.getValue();
            }
        }
    }

    /**
     * Decides whether a script of the given type is listed under an analysis filter. Tool scripts
     * pass every filter and a blank filter passes every type; otherwise each filter accepts only
     * its listed types, and an unknown filter returns false. For example, filter 'page' with the
     * bill plugin value gives true, while filter 'printpage' with the form plugin value gives
     * false.
     */
    public static boolean isKingScript(String scriptType, String scriptTypeFilter) {
        if (KingScriptPluginType.TOOL_SCRIPT.getValue().equals(scriptType)) {
            return true;
        }
        if (StringUtils.isBlank(scriptTypeFilter)) {
            return true;
        }

        //客户端页面分析
        if ("page".equals(scriptTypeFilter) && (KingScriptPluginType.FORM_PLUGIN.getValue().equals(scriptType)
            || KingScriptPluginType.BILL_PLUGIN.getValue().equals(scriptType)
            || KingScriptPluginType.LIST_PLUGIN.getValue().equals(scriptType)
            || KingScriptPluginType.REPORT_FORM_PLUGIN.getValue().equals(scriptType))) {
            return true;
        }

        //移动端页面分析
        if ("mobpage".equals(scriptTypeFilter) && ("9".equals(scriptType)
            || KingScriptPluginType.FORM_PLUGIN.getValue().equals(scriptType)
            || KingScriptPluginType.BILL_PLUGIN.getValue().equals(scriptType)
            || KingScriptPluginType.LIST_PLUGIN.getValue().equals(scriptType))) {
            return true;
        }

        //打印方案分析
        if ("printpage".equals(scriptTypeFilter)
            && KingScriptPluginType.PRINT_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        //操作插件分析
        if ("operate".equals(scriptTypeFilter)
            && KingScriptPluginType.OPERATE_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        //单元测试插件
        if ("unittest".equals(scriptTypeFilter)
            && KingScriptPluginType.UNIT_TEST_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        //open api插件
        if ("webapi".equals(scriptTypeFilter) && "8".equals(scriptType)) {
            return true;
        }

        //转换插件分析
        if ("convertplugin".equals(scriptTypeFilter)
            && KingScriptPluginType.CONVERT_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        // 导入插件分析
        if ("importData".equals(scriptTypeFilter)
            && KingScriptPluginType.IMPORT_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        // 单据体引出插件脚本分析
        if ("exportEntryPlugin".equals(scriptTypeFilter)
            && KingScriptPluginType.EXPORT_ENTRY_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        // 引入模板插件脚本分析
        if ("importEntryTemplatePlugin".equals(scriptTypeFilter)
            && KingScriptPluginType.IMPORT_ENTRY_TEMPLATE_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        // 导入模板插件脚本分析
        if ("importTemplatePlugin".equals(scriptTypeFilter)
            && KingScriptPluginType.IMPORT_TEMPLATE_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        // 回写插件脚本分析
        if ("writebackplugin".equals(scriptTypeFilter)
            && KingScriptPluginType.WRITE_BACK_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        // These filters use the same literals as the first branches of getScriptType(IFormView,
        // ...), so a script typed from such a filter passes that same filter here.
        if ("ReportPluginExt".equals(scriptTypeFilter)
            && KingScriptPluginType.REPORT_QUERY_EXT_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }
        if ("ReportQueryPlugin".equals(scriptTypeFilter)
            && KingScriptPluginType.REPORT_QUERY_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        if ("ScheduleTask".equals(scriptTypeFilter)
            && KingScriptPluginType.SCHEDULE_EXECUTOR.getValue().equals(scriptType)) {
            return true;
        }
        if ("BaseDataController".equals(scriptTypeFilter)
            && KingScriptPluginType.BASE_DATA_CONTROLLER.getValue().equals(scriptType)) {
            return true;
        }

        if ("openApiPlugin".equals(scriptTypeFilter)
            && KingScriptPluginType.OPEN_API_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }

        if ("workflow_plugin".equals(scriptTypeFilter)
            && KingScriptPluginType.WORKFLOW_PLUGIN.getValue().equals(scriptType)) {
            return true;
        }
        return false;
    }

    /**
     * Maps a stored type value back to its display name, returning an empty string when fromValue
     * finds no match.
     */
    public static String getScriptNameByIndex(String value) {
        KingScriptPluginType type = KingScriptPluginType.fromValue(value);
        return (type != null) ? type.getDisplayName() : "";
    }

    /**
     * Maps the page cache's 'designer' entry to a type value: list designers give '3', while a
     * blank, missing or other designer, MobMeta included, gives the default '2'.
     */
    private static String getBillScriptType(IPageCache pageCache) {
        String designerName = pageCache.get("designer");
        String type = KingScriptPluginType.BILL_PLUGIN.getValue();
        if (StringUtils.isNotBlank(designerName)) {
            switch (designerName) {
                case "MobMeta":
                    type = KingScriptPluginType.BILL_PLUGIN.getValue();
                    break;
                case "MobListMeta":
                case "ListMeta":
                    type = KingScriptPluginType.LIST_PLUGIN.getValue();
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    /**
     * Builds the candidate list on every call and reports whether the class is assignable to any
     * one of the Open API plugin interfaces.
     */
    private static boolean isOpenApiInterface(Class<?> clazz) {
        List<String> interfaceNames = new ArrayList<>(10);
        interfaceNames.add(ApiQueryPlugin);
        interfaceNames.add(ApiSavePlugin);
        interfaceNames.add(ApiSubmitPlugin);
        interfaceNames.add(ApiUnSubmitPlugin);
        interfaceNames.add(ApiAuditPlugin);
        interfaceNames.add(ApiUnAuditPlugin);
        interfaceNames.add(ApiDeletePlugin);
        interfaceNames.add(ApiEnablePlugin);
        interfaceNames.add(ApiDisablePlugin);
        interfaceNames.add(ApiCommonPlugin);
        interfaceNames.add(ApiSerializerPlugin);
        interfaceNames.add(ApiDeserializerPlugin);
        return isAssignableFrom(clazz, interfaceNames);
    }

    /**
     * Returns true at the first resolvable name the class is assignable to; names that cannot be
     * loaded are skipped, and an empty list or no match gives false.
     */
    private static boolean isAssignableFrom(Class<?> clazz, List<String> interfaceNames) {
        for(String interfaceName:interfaceNames){
            // 某些jar包可能未引入，找不到的接口直接跳过
            Class<?> interfaceClazz = null;
            try {
                // Class.forName resolves the name with this class's own class loader and
                // initializes the class if it is found.
                interfaceClazz =Class.forName(interfaceName);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (interfaceClazz.isAssignableFrom(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Single-name variant: a name that cannot be loaded counts as no match, so classification
     * falls through to the later checks.
     */
    private static boolean isAssignableFrom(Class<?> clazz, String interfaceName) {
        try {
            // 某些jar包可能未引入，找不到接口时视为不匹配
            Class<?> interfaceClazz = Class.forName(interfaceName);
            return interfaceClazz.isAssignableFrom(clazz);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
