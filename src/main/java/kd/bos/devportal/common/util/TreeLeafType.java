/*
 * Depth levels a SubSysTreeBuilder tree can reach; each constant carries the string used as the
 * node type, such as "func" for Function.
 */
package kd.bos.devportal.common.util;

import kd.sdk.annotation.SdkPublic;

/**
 * 生成树的级次
 * Cloud:业务云
 * App:业务应用
 * Menu:应用菜单
 * Function:功能点
 */
@SdkPublic
public enum TreeLeafType {
    /**
     * 业务云
     */
    Cloud("cloud"),
    /**
     * 业务应用
     */
    App("app"),
    /**
     * 应用菜单
     */
    Menu("menu"),
    /**
     * 功能点
     */
    Function("func");

    private String nCode;

    /**
     * @param _nCode 节点类型值
     */
    TreeLeafType(String _nCode) {
        nCode = _nCode;
    }

    /**
     * This code is what the tree builder stores as each node's type value.
     */
    public String getValue() {
        return nCode;
    }
}
