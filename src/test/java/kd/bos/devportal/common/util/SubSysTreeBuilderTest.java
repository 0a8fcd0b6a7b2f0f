/*
 * Checks the cloud, app and menu or function tree that SubSysTreeBuilder returns at runtime and
 * design time. Before each test the store is reset and filled with three clouds and seven apps,
 * each app set up to fall in or out of a runtime tree by one field, plus menus and a function
 * packet for two apps. The tests then change builder switches, the product-setting blacklists,
 * industry filters, id lists passed to the constructor and per-user admin-app results, and check
 * which node ids come out and in what order.
 */
package kd.bos.devportal.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.devportal.AppFunctionPacketElement;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.permission.api.AdminAppResult;
import kd.bos.product.ProductSettingService;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class SubSysTreeBuilderTest {

    /**
     * This service holds the cloud and app blacklists; data() empties both before each test so
     * additions do not carry over.
     */
    private final ProductSettingService settings = ServiceFactory.getService(ProductSettingService.class);

    @BeforeEach
    void data() {
        BusinessDataServiceHelper.clear();
        settings.getCloudIdBlackList().clear();
        settings.getAppIdBlackList().clear();
        // User 1 has no admin-app result; tests that set one switch to users 41 and 42.
        RequestContext.get().setCurrUserId(1L);
        // Industries are 0L for fi, ind-1 for scm and ind-2 for mfg, and each app copies its
        // cloud's industry.
        DynamicObject fi = cloud("c-fi", "财务云", 0L);
        DynamicObject scm = cloud("c-scm", "供应链云", "ind-1");
        DynamicObject mfg = cloud("c-mfg", "制造云", "ind-2");
        // a-ap comes before a-gl in the store and after it in sequence; the rest are left out at
        // runtime: no cloud, design-time type, not deployed, hidden.
        app("a-ap", "应付", fi, 2, "1", "2", true);
        app("a-gl", "总账", fi, 1, "1", "2", true);
        app("a-pm", "采购", scm, 3, "1", "2", true);
        app("a-none", "无云", null, 0, "1", "2", true);
        app("a-design", "设计", mfg, 4, "2", "2", true);
        app("a-draft", "草稿", scm, 5, "1", "1", true);
        app("a-hidden", "隐藏", mfg, 6, "1", "2", false);
        // a-gl gets two menus and one function packet and a-pm one menu, while a-ap gets no
        // metadata at all.
        AppMetadata gl = new AppMetadata("a-gl");
        gl.getAppMenus().addAll(Arrays.asList(new AppMenuElement("m-voucher", "凭证"), new AppMenuElement("m-ledger", "总账")));
        gl.getAppFunctionPackets().add(new AppFunctionPacketElement("f-voucher", "凭证处理"));
        AppMetaServiceHelper.save(gl);
        AppMetadata pm = new AppMetadata("a-pm");
        pm.getAppMenus().add(new AppMenuElement("m-order", "采购订单"));
        AppMetaServiceHelper.save(pm);
    }

    private static DynamicObject cloud(String id, String name, Object industry) {
        DynamicObject cloud = new DynamicObject().set("id", id).set("name", name).set("industry", industry);
        BusinessDataServiceHelper.save("bos_devportal_bizcloud", cloud);
        return cloud;
    }

    private static void app(String id, String name, DynamicObject cloud, int sequence, String type, String deployStatus, boolean visible) {
        // The number is the id without its "a-" prefix, so "a-gl" becomes "gl"; the industry is
        // null when there is no cloud.
        BusinessDataServiceHelper.save("bos_devportal_bizapp", new DynamicObject().set("id", id).set("number", id.substring(2))
                .set("name", name).set("bizcloud", cloud).set("sequence", sequence).set("type", type)
                .set("deploystatus", deployStatus).set("visible", visible).set("industry", cloud == null ? null : cloud.get("industry")));
    }

    /**
     * Direct children only, in their tree order.
     */
    private static List<String> ids(TreeNode node) {
        List<String> ids = new ArrayList<>();
        node.getChildren().forEach(child -> ids.add(child.getId()));
        return ids;
    }

    private static TreeNode child(TreeNode node, String id) {
        // orElseThrow fails the test when no child has that id.
        return node.getChildren().stream().filter(child -> child.getId().equals(id)).findFirst().orElseThrow();
    }

    private static SubSysTreeBuilder builder(TreeLeafType leafType) {
        SubSysTreeBuilder builder = new SubSysTreeBuilder();
        builder.setLeafType(leafType);
        return builder;
    }

    @Test
    void cloudTree() {
        TreeNode root = new SubSysTreeBuilder().build();
        assertEquals("业务云", root.getText());
        assertTrue(root.isIsOpened());
        // The default cloud tree still lists c-mfg although neither of its apps is in a runtime
        // app tree.
        assertEquals(Arrays.asList("c-fi", "c-scm", "c-mfg"), ids(root));
        TreeNode fi = child(root, "c-fi");
        assertEquals(Arrays.asList("rootNode", "财务云", "cloud"), Arrays.asList(fi.getParentid(), fi.getText(), fi.getType()));

        settings.getCloudIdBlackList().add("c-mfg");
        assertEquals(Arrays.asList("c-fi", "c-scm"), ids(new SubSysTreeBuilder().build()));
        // The constructor takes cloud ids, app ids and an industry id; the id list keeps c-scm,
        // and the blacklist removes c-mfg.
        assertEquals(Collections.singletonList("c-scm"), ids(new SubSysTreeBuilder(Arrays.asList("c-scm", "c-mfg"), null, null).build()));
        settings.getCloudIdBlackList().clear();
        // Industry ind-1 keeps c-scm and also c-fi, whose industry is 0L, and drops c-mfg with
        // ind-2.
        assertEquals(Arrays.asList("c-fi", "c-scm"), ids(new SubSysTreeBuilder(null, null, "ind-1").build()));

        RequestContext.get().setCurrUserId(41L);
        // Admin over a-pm alone leaves only its cloud c-scm; an admin result with a null app set
        // leaves no cloud.
        PermissionServiceHelper.setAdminApps(41L, new AdminAppResult(true, Collections.singleton("a-pm")));
        assertEquals(Collections.singletonList("c-scm"), ids(new SubSysTreeBuilder().build()));
        PermissionServiceHelper.setAdminApps(41L, new AdminAppResult(true, null));
        assertEquals(Collections.emptyList(), ids(new SubSysTreeBuilder().build()));
    }

    @Test
    void appTree() {
        SubSysTreeBuilder builder = builder(TreeLeafType.App);
        TreeNode root = builder.build();
        // At runtime c-mfg drops out because a-design has type "2" and a-hidden is invisible; a-gl
        // with sequence 1 comes before a-ap with 2 although stored after it.
        assertEquals(Arrays.asList("c-fi", "c-scm"), ids(root));
        assertEquals(Arrays.asList("a-gl", "a-ap"), ids(child(root, "c-fi")));
        assertEquals(Collections.singletonList("a-pm"), ids(child(root, "c-scm")));
        TreeNode gl = child(child(root, "c-fi"), "a-gl");
        assertEquals(Arrays.asList("c-fi", "总账", "app"), Arrays.asList(gl.getParentid(), gl.getText(), gl.getType()));

        // Allowing undeployed apps adds a-draft, sequence 5, after a-pm.
        builder.setOnlyDeployed(false);
        assertEquals(Arrays.asList("a-pm", "a-draft"), ids(child(builder.build(), "c-scm")));
        // At design time type and visibility stop filtering, so c-mfg returns with a-design and
        // a-hidden; a-none is still absent.
        builder.setRuntime(false);
        root = builder.build();
        assertEquals(Arrays.asList("c-fi", "c-scm", "c-mfg"), ids(root));
        assertEquals(Arrays.asList("a-design", "a-hidden"), ids(child(root, "c-mfg")));

        settings.getCloudIdBlackList().add("c-mfg");
        settings.getAppIdBlackList().add("a-ap");
        builder.setIndustryId("ind-1");
        root = builder.build();
        assertEquals(Arrays.asList("c-fi", "c-scm"), ids(root));
        // Blacklisting a-ap leaves a-gl alone under c-fi, and blacklisting c-mfg removes that
        // cloud again.
        assertEquals(Collections.singletonList("a-gl"), ids(child(root, "c-fi")));

        RequestContext.get().setCurrUserId(42L);
        PermissionServiceHelper.setAdminApps(42L, new AdminAppResult(true, new HashSet<>(Arrays.asList("a-gl", "a-pm"))));
        // User 42 administers a-gl and a-pm, the list names a-pm and a-ap, and a-ap is still
        // blacklisted, so only a-pm is left.
        SubSysTreeBuilder narrowed = new SubSysTreeBuilder(null, Arrays.asList("a-pm", "a-ap"), null);
        narrowed.setLeafType(TreeLeafType.App);
        root = narrowed.build();
        assertEquals(Collections.singletonList("c-scm"), ids(root));
        assertEquals(Collections.singletonList("a-pm"), ids(child(root, "c-scm")));
    }

    @Test
    void menuTreeAtRuntimeAndDesignTime() {
        SubSysTreeBuilder builder = builder(TreeLeafType.Menu);
        // Menus come out in their stored order in both modes.
        for (boolean runtime : new boolean[]{true, false}) {
            builder.setRuntime(runtime);
            TreeNode fi = child(builder.build(), "c-fi");
            TreeNode gl = child(fi, "a-gl");
            assertEquals(Arrays.asList("m-voucher", "m-ledger"), ids(gl));
            TreeNode voucher = child(gl, "m-voucher");
            assertEquals(Arrays.asList("a-gl", "凭证", "menu"), Arrays.asList(voucher.getParentid(), voucher.getText(), voucher.getType()));
            // a-ap has no metadata, so its node is present but has no children.
            assertEquals(Collections.emptyList(), ids(child(fi, "a-ap")));
        }
    }

    @Test
    void functionPacketTree() {
        // Function leaves have type func; a-pm has a menu but no packet, so its node is empty.
        TreeNode root = builder(TreeLeafType.Function).build();
        TreeNode gl = child(child(root, "c-fi"), "a-gl");
        assertEquals(Collections.singletonList("f-voucher"), ids(gl));
        assertEquals("func", gl.getChildren().get(0).getType());
        assertEquals(Collections.emptyList(), ids(child(child(root, "c-scm"), "a-pm")));
    }
}
