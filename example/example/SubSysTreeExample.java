/*
 * Example: puts two clouds, three apps and their menus into the host stand-in of stubs/, builds a
 * menu tree with SubSysTreeBuilder and prints it, indented. Run it with `mvn -q compile exec:java`.
 */
package example;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.devportal.common.util.SubSysTreeBuilder;
import kd.bos.devportal.common.util.TreeLeafType;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;

/**
 * Runnable demo with no assertions; it only prints the resulting tree.
 */
public class SubSysTreeExample {

    public static void main(String[] args) {
        // The account is set before any save, so the saves and the build below run in the same
        // request context.
        RequestContext.get().setAccountId("demo");
        DynamicObject finance = cloud("fi", "财务云");
        DynamicObject supply = cloud("scm", "供应链云");
        app("gl", "总账", finance, 1, "gl_voucher", "凭证");
        app("ap", "应付", finance, 2, "ap_invoice", "应付发票");
        app("pm", "采购", supply, 3, "pm_order", "采购订单");

        SubSysTreeBuilder builder = new SubSysTreeBuilder();
        // With menu leaves the tree runs root, cloud, app, menu.
        builder.setLeafType(TreeLeafType.Menu);
        // Printing starts at the root with an empty indent.
        print(builder.build(), "");
    }

    private static DynamicObject cloud(String id, String name) {
        // The number is the upper-cased id, so "fi" becomes "FI".
        DynamicObject cloud = new DynamicObject().set("id", id).set("number", id.toUpperCase()).set("name", name);
        BusinessDataServiceHelper.save("bos_devportal_bizcloud", cloud);
        return cloud;
    }

    private static void app(String id, String name, DynamicObject cloud, int sequence, String menuId, String menuName) {
        // Type "1", deploystatus "2" and visible true are the values that keep an app in a runtime
        // tree in SubSysTreeBuilderTest; the sequence orders apps within a cloud, so 总账 (1) prints
        // before 应付 (2).
        BusinessDataServiceHelper.save("bos_devportal_bizapp", new DynamicObject().set("id", id).set("number", id)
                .set("name", name).set("bizcloud", cloud).set("sequence", sequence).set("type", "1")
                .set("deploystatus", "2").set("visible", true));
        // Menus are saved in the app's metadata under the app id, apart from the app row, and
        // supply the tree's menu leaves.
        AppMetadata appMeta = new AppMetadata(id);
        appMeta.getAppMenus().add(new AppMenuElement(menuId, menuName));
        AppMetaServiceHelper.save(appMeta);
    }

    private static void print(TreeNode node, String indent) {
        // Each line shows text, node type and id, for example "凭证 [menu gl_voucher]".
        System.out.println(indent + node.getText() + " [" + node.getType() + " " + node.getId() + "]");
        for (TreeNode child : node.getChildren()) {
            // Each level down adds four spaces.
            print(child, indent + "    ");
        }
    }
}
