/*
 * Locates button controls bound to a given operation key across a form and the list, mobile form
 * and mobile list layouts attached to its bill root. The public entry point calls four scanners in
 * a fixed order. Each scanner reads one layout's control list and filters it through a shared
 * button matcher. Only when something matched does it store the button keys, under a localized
 * label that names that layout. The LinkedHashMap keeps that order, so form buttons come first and
 * mobile list buttons last.
 */
package kd.bos.devportal.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.ButtonAp;

/**
 * 查找指定表单对应的单据，列表，移动端表单和移动端列表中指定操作key的按钮标识
 */
public class OperationKeyFinder {
    /**
     * Starting capacity of each per-layout match list; the list still grows past it when more
     * buttons match.
     */
    private static final int INITIAL_LIST_CAPACITY = 10;
    /**
     * Resource project that the four layout labels are loaded from.
     */
    private static final String PROJECT_NAME			= "bos-custom-devportal-plugin";

    /**
     * 查找所有表单中指定操作key的按钮标识
     * 功能点定义在表单上，一个元数据有表单，列表和移动端列表，所以针对一个功能点，可以定位到多个按钮，可能都称之为“保存”按钮
     * @param formMetadata 表单元数据对象
     * @param targetOperationKey 目标操作标识key
     * @return 返回一个Map<表单描述,按钮标识列表>，未找到的表单不放入
     * @throws NullPointerException 当formMetadata为null时抛出
     */
    public static Map<String, List<String>> findOperationsByKey(FormMetadata formMetadata,
                                                                String targetOperationKey) {
        // Only the metadata is null-checked; the target key is passed through unchanged to the
        // case-insensitive comparison.
        Objects.requireNonNull(formMetadata, "Form metadata cannot be null");

        // 使用LinkedHashMap保持插入顺序
        Map<String, List<String>> resultMap = new LinkedHashMap<>();

        // 遍历所有可能的表单类型
        findInFormMetadata(formMetadata, targetOperationKey, resultMap);
        // The list, mobile form and mobile list layouts are reached only through a BillFormAp
        // root, so for any other root these three calls add nothing and only the form entry can
        // appear.
        findInListMeta(formMetadata, targetOperationKey, resultMap);
        findInMobMeta(formMetadata, targetOperationKey, resultMap);
        findInMobListMeta(formMetadata, targetOperationKey, resultMap);

        return resultMap;
    }

    /**
     * 在移动端列表中查找
     */
    private static void findInMobListMeta(FormMetadata formMetadata,
                                          String targetOperationKey,
                                          Map<String, List<String>> resultMap) {
        FormAp rootAp = formMetadata.getRootAp();
        // Returning here leaves resultMap untouched, so the caller sees no entry for this layout
        // rather than an empty list.
        if (!(rootAp instanceof BillFormAp)) {
            return;
        }

        FormMetadata mobListMeta = ((BillFormAp) rootAp).getMobListMeta();
        if (mobListMeta == null) {
            return;
        }

        List<ControlAp<?>> items = mobListMeta.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        // The label combines the mobile list's name with the owning form's key, so it stays tied
        // to the form that was searched.
        String key = ResManager.loadKDString("%1$s（%2$s）：移动列表", "CusDevDesignerPlugin_28", PROJECT_NAME,
                new Object[] { mobListMeta.getName(), formMetadata.getKey() });

        List<String> matchingControls = findMatchingButtonControls(items, targetOperationKey);
        if (!matchingControls.isEmpty()) {
            // Entries are keyed by label, so a later put with an identical label would replace an
            // earlier entry.
            resultMap.put(key, matchingControls);
        }
    }

    /**
     * 在移动端表单中查找
     */
    private static void findInMobMeta(FormMetadata formMetadata,
                                      String targetOperationKey,
                                      Map<String, List<String>> resultMap) {
        FormAp rootAp = formMetadata.getRootAp();
        if (!(rootAp instanceof BillFormAp)) {
            return;
        }

        FormMetadata mobMeta = ((BillFormAp) rootAp).getMobMeta();
        if (mobMeta == null) {
            return;
        }

        List<ControlAp<?>> items = mobMeta.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        // Unlike the list and mobile list labels, this one uses the mobile form's own name and its
        // own key.
        String key = ResManager.loadKDString("%1$s（%2$s）：移动表单", "CusDevDesignerPlugin_27", PROJECT_NAME,
                new Object[] { mobMeta.getName(), mobMeta.getKey() });

        List<String> matchingControls = findMatchingButtonControls(items, targetOperationKey);
        if (!matchingControls.isEmpty()) {
            resultMap.put(key, matchingControls);
        }
    }

    /**
     * 在列表设计中查找
     */
    private static void findInListMeta(FormMetadata formMetadata,
                                       String targetOperationKey,
                                       Map<String, List<String>> resultMap) {
        FormAp rootAp = formMetadata.getRootAp();
        if (!(rootAp instanceof BillFormAp)) {
            return;
        }

        FormMetadata listMeta = ((BillFormAp) rootAp).getListMeta();
        if (listMeta == null) {
            return;
        }

        List<ControlAp<?>> items = listMeta.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        // Same label shape as the mobile list: the list's name followed by the owning form's key.
        String key = ResManager.loadKDString("%1$s（%2$s）：列表", "CusDevDesignerPlugin_25", PROJECT_NAME,
                new Object[] { listMeta.getName(), formMetadata.getKey() });

        List<String> matchingControls = findMatchingButtonControls(items, targetOperationKey);
        if (!matchingControls.isEmpty()) {
            resultMap.put(key, matchingControls);
        }
    }

    /**
     * 在表单设计中查找
     */
    private static void findInFormMetadata(FormMetadata formMetadata,
                                           String targetOperationKey,
                                           Map<String, List<String>> resultMap) {
        // The form scan reads the form's own items and needs no BillFormAp root, so it runs for
        // every form type.
        List<ControlAp<?>> items = formMetadata.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        String key = ResManager.loadKDString("%1$s（%2$s）：表单", "CusDevDesignerPlugin_24", PROJECT_NAME,
                new Object[] { formMetadata.getName(), formMetadata.getKey() });

        List<String> matchingControls = findMatchingButtonControls(items, targetOperationKey);
        if (!matchingControls.isEmpty()) {
            resultMap.put(key, matchingControls);
        }
    }

    /**
     * 在控件列表中查找匹配操作标识的按钮控件
     */
    private static List<String> findMatchingButtonControls(List<ControlAp<?>> items,
                                                           String targetOperationKey) {
        // A fresh list on every call, so matches from one layout never leak into another layout's
        // entry.
        List<String> matchingControls = new ArrayList<>(INITIAL_LIST_CAPACITY);

        // Controls are checked in list order, so button keys appear in the order the layout holds
        // them.
        for (ControlAp<?> item : items) {
            if (isMatchingButton(item, targetOperationKey)) {
                matchingControls.add(item.getKey());
            }
        }

        return matchingControls;
    }

    /**
     * 判断是否是匹配的按钮控件
     */
    private static boolean isMatchingButton(ControlAp<?> control, String targetOperationKey) {
        // Only ButtonAp instances can match; every other control type is skipped.
        if (!(control instanceof ButtonAp)) {
            return false;
        }

        ButtonAp button = (ButtonAp) control;
        // The comparison ignores case, so a button whose operation key is "Save" matches a target
        // of "save".
        return StringUtils.equalsIgnoreCase(button.getOperationKey(), targetOperationKey);
    }

}
