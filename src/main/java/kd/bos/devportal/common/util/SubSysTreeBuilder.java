/*
 * Builds a TreeNode hierarchy under one root: business clouds, optionally descending to
 * applications and then to their menus or function packets, as chosen by leafType. Callers
 * configure an instance through the constructors and setters, then call build(). build first
 * collects the administrator's permitted app and cloud ranges and narrows or extends them with the
 * caller's id lists. It then hands off either to the cloud-only builder or to the app builder. The
 * app builder creates each cloud node once and hangs app, menu or function nodes beneath it
 * through a shared id-to-node map. Product blacklists, industry, and the runtime and deploy flags
 * all become query filters.
 */
package kd.bos.devportal.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.AppMenuInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.devportal.AppFunctionPacketElement;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.AdminAppResult;
import kd.bos.product.ProductSettingService;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.sdk.annotation.SdkPublic;

/***
 * 构建业务云、应用、菜单、功能点的树
 */
@SdkPublic
public class SubSysTreeBuilder {

    /**
     * Default id of the root node; cloud nodes use the root's id as their parent id.
     */
    private static final String ROOTNODE = "rootNode";
    // 资源包名
    private static final String DEV_DEVPORTAL_COMMON = "bos-devportal-common";
    // 业务模型常量值，用于fitler
    private static final String INDUSTRY = "industry";
    /**
     * Field names and sort order used in the queries; apps are read in ascending sequence, which
     * also fixes the order in which clouds first appear in the app tree.
     */
    private static final String BIZCLOUD = "bizcloud";
    private static final String NUMBER = "number";
    private static final String ORDERBY = "sequence asc";
    /**
     * Created once by the no-arg constructor; the other constructor and the setters only append to
     * these lists and never replace them.
     */
    private List<String> bizCloudIds;
    private List<String> bizAppIds;
    /**
     * A blank value means no industry filter is added.
     */
    private String industryId;
    /**
     * Decides how deep build() goes: Cloud stops at clouds, and any other value goes through the
     * app builder.
     */
    private TreeLeafType leafType;
    // 是运行时吗?
    private boolean isRuntime;
    // 仅可见可使用
    private boolean onlyVisible;
    // 仅建模中已发布
    private boolean onlyDeployed;
    // 根节点id
    private String rootNodeId;
    // 管理员范围控制
    private boolean isAdminCtrl;

    /**
     * 初始化超类目
     */
    public SubSysTreeBuilder() {
        // bizCloudIds 为空表示无类目限制
        bizCloudIds = new ArrayList<>(10);
        // bizAppIds 为空表示无应用限制
        bizAppIds = new ArrayList<>(10);
        // industryId 为空表示无行业限制

        leafType = TreeLeafType.Cloud;
        // Runtime mode adds the type and deploy-status filters and reads menus from
        // AppMetadataCache instead of app metadata.
        isRuntime = true;
        // 默认只查询可见可使用的应用
        onlyVisible = true;
        // 默认只查询已发布的应用
        onlyDeployed = true;

        // Must be set before build(), because the root and every cloud node's parent id are taken
        // from it at build time.
        rootNodeId = ROOTNODE;

        // 管理员范围控制
        isAdminCtrl = true;
    }

    /**
     * 初始化超类目
     *
     * @param _bizCloudIds       业务云id列表(查其子类目和应用)
     * @param _bizAppIds         业务应用id列表(查其所属业务云和下属菜单)
     * @param _industryId        所属行业
     */
    public SubSysTreeBuilder(List<String> _bizCloudIds,
                             List<String> _bizAppIds,
                             String _industryId
    ) {
        // Calling this() first makes sure both lists exist, so the null checks below can simply
        // leave them empty.
        this();

        if (_bizCloudIds != null) {
            this.bizCloudIds.addAll(_bizCloudIds);
        }
        if (_bizAppIds != null) {
            this.bizAppIds.addAll(_bizAppIds);
        }

        this.industryId = _industryId;
    }

    /**
     * 构建管理员云ids 和 应用ids
     *
     * @param cloudRangeIds // 得到管理员配置的云id，和应用id范围，
     * @param appRangeIds
     * @return 是否需要进行服务端应用范围过滤
     */
    private boolean buildCtrlCldAndApp(Set<String> cloudRangeIds, Set<String> appRangeIds) {

        // false means no administrator range applies, and the empty sets impose no limit further
        // on.
        boolean isFilterAdminApp = false;

        // Skips the permission lookup when admin control is off or a set is missing, leaving both
        // sets unchanged.
        if (!isAdminCtrl || cloudRangeIds == null || appRangeIds == null) {
            return isFilterAdminApp;
        }

        RequestContext rc = RequestContext.get();

        // Asks the permission service for the current user's administrator app scope.
        AdminAppResult adminAppResult = PermissionServiceHelper.getAdminApps(rc.getCurrUserId(), true);

        // The flag turns on whenever a range is required, even if no app ids are returned; in that
        // case both sets stay empty and the later in-filters are built on empty sets.
        if (adminAppResult != null && adminAppResult.needAdminAppRange()) {
            isFilterAdminApp = true;
            if (adminAppResult.getAppIds() != null) {
                appRangeIds.addAll(adminAppResult.getAppIds());
                // 查出所有的应用，并得到其所属的所有的云id集合
                QFilter[] filters = { new QFilter("id", "in", appRangeIds) };
                // Looks up the permitted apps to learn which clouds they belong to.
                DynamicObjectCollection bizApps = QueryServiceHelper.query("bos_devportal_bizapp", "id,number,bizcloud", filters);

                if (bizApps != null && !bizApps.isEmpty()) {
                    for (DynamicObject app : bizApps) {

                        // The cloud range is derived from the permitted apps; for example, apps A1
                        // and A2 both in cloud C1 give cloudRangeIds {C1}.
                        String bizCloudId = app.getString("bizcloud");
                        if (StringUtils.isNotBlank(bizCloudId)) {
                            cloudRangeIds.add(bizCloudId);
                        }
                    }
                }
            }
        }

        return isFilterAdminApp;
    }

    /**
     * 构建树
     *
     * @return
     */
    public TreeNode build() {
        // The root gets an empty parent id, the configured rootNodeId and a localized label.
        TreeNode root = new TreeNode("", rootNodeId, ResManager.loadKDString("业务云", "AppUtils_14", DEV_DEVPORTAL_COMMON, new Object[0]), "root");
        root.setIsOpened(true);

        Set<String> cloudRangeIds = new HashSet<>(10);
        Set<String> appRangeIds = new HashSet<>(10);

        // Fills both sets in place with the administrator ranges and reports whether those ranges
        // must constrain the queries.
        boolean isFilterAdminApp = buildCtrlCldAndApp(cloudRangeIds, appRangeIds);

        // cloudRangeIds & appRangeIds 再根据输入参数bizCloudIds、bizAppIds进行过滤
        if (bizCloudIds != null && !bizCloudIds.isEmpty()) {
            // With admin filtering on, the caller ids can only narrow the range: admin apps
            // {A1,A2} and caller apps {A2,A3} leave {A2}. With it off, the caller ids become the
            // whole range.
            if (isFilterAdminApp) {
                cloudRangeIds.retainAll(bizCloudIds);
            } else {
                cloudRangeIds.addAll(bizCloudIds);
            }
        }
        if (bizAppIds != null && !bizAppIds.isEmpty()) {
            if (isFilterAdminApp) {
                appRangeIds.retainAll(bizAppIds);
            } else {
                appRangeIds.addAll(bizAppIds);
            }
        }

        // 根据不同的节点级次，构建不同的树
        if (TreeLeafType.Cloud == leafType) {
            // appRangeIds is not used for a cloud-only tree.
            return buildCloudNode(root, cloudRangeIds, isFilterAdminApp);
        }
        return buildAppNode(root, cloudRangeIds, appRangeIds, isFilterAdminApp);
    }

    /**
     * 构建业务云级次的树形控件
     *
     * @param root
     * @return
     */
    private TreeNode buildCloudNode(TreeNode root, Set<String> cloudRangeIds, boolean isFilterAdminApp) {
        if (root == null) {
            return null;
        }
        // 得到黑名单中的业务云
        ProductSettingService pService = (ProductSettingService) ServiceFactory.getService(ProductSettingService.class);
        // Clouds on the product blacklist are always excluded.
        List blackCloudId = pService.getCloudIdBlackList();

        List<QFilter> filterList = new ArrayList<>(10);
        if (blackCloudId != null && !blackCloudId.isEmpty()) {
            filterList.add(new QFilter("id", "not in", blackCloudId.toArray()));
        }

        // 得到指定的云id
        cloudRangeIds = cloudRangeIds == null ? new HashSet<String>(10) : cloudRangeIds;

        // When admin filtering is on, the in-filter is added even for an empty set, so the
        // administrator range still constrains the query.
        if (isFilterAdminApp || !cloudRangeIds.isEmpty()) {
            QFilter filter = new QFilter("id", "in", cloudRangeIds);
            filterList.add(filter);
        }
        // 过滤行业
        if (StringUtils.isNotBlank(industryId)) {
            // 查询行业等于当前行业，以及全行域的业务云：industry==(industryId,0L)
            QFilter filter = new QFilter(INDUSTRY, "=", industryId);
            // With the OR branch, clouds of the given industry and clouds with industry 0 both
            // pass.
            filter.or(new QFilter(INDUSTRY, "=", 0));
            filterList.add(filter);
        }

        QFilter[] filters = filterList.toArray(new QFilter[filterList.size()]);
        // Every returned cloud becomes a direct child of the root, in the order of the map's
        // values.
        Map<Object, DynamicObject> cloudsMap = AppUtils.getClouds(filters);

        // 遍历封装树
        for (DynamicObject obj : cloudsMap.values()) {

            TreeNode node = new TreeNode(rootNodeId, obj.getString("id"), obj.getString("name"), TreeLeafType.Cloud.getValue());
            root.addChild(node);
        }

        return root;
    }

    /**
     * 构建业务应用级次的树形控件
     *
     * @param root
     * @return
     */
    private TreeNode buildAppNode(TreeNode root, Set<String> cloudRangeIds, Set<String> appRangeIds, boolean isFilterAdminApp) {
        if (root == null) {
            return null;
        }

        // The filters are built from the already merged ranges, so admin and caller limits reach
        // the query together.
        List<QFilter> filterList = buildAppFilter(cloudRangeIds, appRangeIds, isFilterAdminApp);
        QFilter[] filters = filterList.toArray(new QFilter[filterList.size()]);

        // 得到组装树所需的资源
        List<DynamicObject> apps = AppUtils.getApps(filters, ORDERBY, isRuntime, onlyVisible);
        // 所有的节点，不包括根节点
        Map<String, TreeNode> allNodeMap = new HashMap<>();
        for (DynamicObject obj : apps) {

            DynamicObject cldObj = obj.getDynamicObject(BIZCLOUD);
            // Apps without a cloud object are skipped, so they never appear in the tree.
            if (cldObj == null) {
                continue;
            }
            // A null localized name becomes an empty label instead of failing.
            String cldName = cldObj.getLocaleString("name") == null ? "" : cldObj.getLocaleString("name").toString();
            String cldId = cldObj.getString("id");
            // 应用信息
            String appName = obj.getLocaleString("name") == null ? "" : obj.getLocaleString("name").toString();
            String appId = obj.getString("id");
            String appNum = obj.getString(NUMBER);
            // 所属云节点id为空的无效数据过滤掉
            if (StringUtils.isBlank(cldId)) {
                continue;
            }
            // 构造云节点
            if (allNodeMap.get(cldId) == null) {
                // 并将根节点关联到当前进行构建父子关系
                TreeNode cldNode = new TreeNode(rootNodeId, cldId, cldName, TreeLeafType.Cloud.getValue());

                allNodeMap.put(cldId, cldNode);
                root.addChild(cldNode);
            }

            // 创建应用节点

            TreeNode appNode = new TreeNode(cldId, appId, appName, TreeLeafType.App.getValue());
            // 加入应用节点
            allNodeMap.put(appId, appNode);
            // 父节点挂载当前节点
            TreeNode cloudNode = allNodeMap.get(cldId);

            // The check always passes here, because the cloud node was registered just above when
            // it was missing.
            if (cloudNode != null) {
                cloudNode.addChild(appNode);
            }
            // 构造叶子节点，菜单和功能点

            if (TreeLeafType.Menu == leafType) {
                // 应用菜单
                buildMenuNode(allNodeMap, appNum, appId);
                continue;
            }
            if (TreeLeafType.Function == leafType) {
                // 应用功能点

                buildFuncNode(allNodeMap, appId);
            }
        }

        return root;
    }

    /**
     * 构建菜单节点
     *
     * @param allNodeMap
     */
    private void buildMenuNode(Map<String, TreeNode> allNodeMap, String appNum, String appId) {
        // A blank app number or id yields no menu children; the app node stays a leaf.
        if (allNodeMap == null || StringUtils.isBlank(appNum) || StringUtils.isBlank(appId)) {
            return;
        }

        // At runtime menus come from AppMetadataCache by app number; otherwise they come from the
        // app metadata loaded by id.
        if (isRuntime) {

            List<AppMenuInfo> appMenus = AppMetadataCache.getAppMenusInfoByAppNum(appNum);
            if (appMenus != null) {

                for (AppMenuInfo appMenu : appMenus) {
                    String menuId = appMenu.getId();
                    String menuName = appMenu.getName() == null ? "" : appMenu.getName().toString();

                    // 应用菜单
                    TreeNode menuNode = new TreeNode(appId, menuId, menuName, TreeLeafType.Menu.getValue());

                    // Menus are registered by id in the shared map, so an id already in use by
                    // another node is overwritten there.
                    allNodeMap.put(menuId, menuNode);

                    // 父节点挂载当前节点
                    TreeNode appNode = allNodeMap.get(appId);
                    if (appNode != null) {
                        appNode.addChild(menuNode);
                    }
                }
            }
        } else {
            // Here isRuntime is false, so the metadata is loaded in design-time mode.
            AppMetadata appMeta = AppMetaServiceHelper.loadAppMetadataFromCacheById(appId, isRuntime);
            if (appMeta != null) {

                for (AppMenuElement appMenu : appMeta.getAppMenus()) {

                    String menuId = appMenu.getId();
                    String menuName = appMenu.getName() == null ? "" : appMenu.getName().toString();

                    // 应用菜单
                    TreeNode menuNode = new TreeNode(appId, menuId, menuName, TreeLeafType.Menu.getValue());

                    allNodeMap.put(menuId, menuNode);

                    // 父节点挂载当前节点
                    TreeNode appNode = allNodeMap.get(appId);
                    if (appNode != null) {
                        appNode.addChild(menuNode);
                    }
                }
            }
        }
    }

    /**
     * 构建应用功能包节点
     *
     * @param allNodeMap
     */
    private void buildFuncNode(Map<String, TreeNode> allNodeMap, String appId) {
        if (allNodeMap == null || StringUtils.isBlank(appId)) {
            return;
        }

        // The isRuntime flag is passed through to the metadata load.
        AppMetadata appMeta = AppMetaServiceHelper.loadAppMetadataFromCacheById(appId, isRuntime);
        if (appMeta != null) {

            for (AppFunctionPacketElement appFunc : appMeta.getAppFunctionPackets()) {

                String funcId = appFunc.getId();
                String funcName = appFunc.getName() == null ? "" : appFunc.getName().toString();

                // 应用功能
                TreeNode funcNode = new TreeNode(appId, funcId, funcName, TreeLeafType.Function.getValue());

                allNodeMap.put(funcId, funcNode);

                // 父节点挂载当前节点
                TreeNode appNode = allNodeMap.get(appId);
                // No null check is made: buildAppNode registers the app node before calling this
                // method, so the lookup finds it on that path.
                appNode.addChild(funcNode);
            }
        }
    }

    /**
     * 构建筛选条件
     *
     * @return List<QFilter>
     */
    private List<QFilter> buildAppFilter(Set<String> cloudRangeIds, Set<String> appRangeIds, boolean isFilterAdminApp) {
        // 得到指定的云,应用id
        cloudRangeIds = cloudRangeIds == null ? new HashSet<String>(10) : cloudRangeIds;
        // Missing sets become empty ones, so an empty range adds no in-filter unless admin
        // filtering is on.
        appRangeIds = appRangeIds == null ? new HashSet<String>(10) : appRangeIds;

        // 得到黑名单中的业务云,业务应用
        ProductSettingService pService = (ProductSettingService) ServiceFactory.getService(ProductSettingService.class);
        List blackCloudId = pService.getCloudIdBlackList();
        List blackAppIds = pService.getAppIdBlackList();

        List<QFilter> filterList = new ArrayList<>(10);
        if (blackCloudId != null && !blackCloudId.isEmpty()) {
            // Apps whose cloud is blacklisted are excluded through their bizcloud field, and
            // blacklisted apps through their id.
            filterList.add(new QFilter("bizcloud", "not in", blackCloudId.toArray()));
        }
        if (blackAppIds != null && !blackAppIds.isEmpty()) {
            filterList.add(new QFilter("id", "not in", blackAppIds.toArray()));
        }

        // 应用id范围与云id范围同时生效
        if (isFilterAdminApp || !appRangeIds.isEmpty()) {
            QFilter filter = new QFilter("id", "in", appRangeIds);
            filterList.add(filter);
        }
        if (isFilterAdminApp || !cloudRangeIds.isEmpty()) {
            QFilter filter = new QFilter("bizcloud", "in", cloudRangeIds);
            filterList.add(filter);
        }
        // 过滤行业
        if (StringUtils.isNotBlank(industryId)) {
            // 查询行业等于当前行业，以及全行域的业务云：industry==(industryId,0L)
            QFilter filter = new QFilter(INDUSTRY, "=", industryId);
            filter.or(new QFilter(INDUSTRY, "=", 0));
            filterList.add(filter);
        }

        // 若运行态，排除type为2的应用
        if (isRuntime) {
            // Only at runtime are apps with type "2" left out.
            QFilter filter = new QFilter("type", "!=", "2");
            filterList.add(filter);
        }
        // 若运行态，且仅查询已发布的应用
        if (isRuntime && onlyDeployed) {
            // Needs both flags, so onlyDeployed has no effect when isRuntime is false.
            QFilter filter = new QFilter("deploystatus", "=", "2");
            filterList.add(filter);
        }

        return filterList;
    }

    /**
     * Returns the live list, so changes made through it carry into the next build().
     */
    public List<String> getBizCloudIds() {
        return bizCloudIds;
    }

    /**
     * Appends instead of replacing: calling it twice merges both lists, and passing null keeps the
     * current ids.
     */
    public void setBizCloudIds(List<String> bizCloudIds) {
        if (bizCloudIds != null) {
            this.bizCloudIds.addAll(bizCloudIds);
        }
    }

    public List<String> getBizAppIds() {
        return bizAppIds;
    }

    /**
     * Also appends; previously added app ids stay unless the caller clears the list returned by
     * the getter.
     */
    public void setBizAppIds(List<String> bizAppIds) {
        if (bizAppIds != null) {
            this.bizAppIds.addAll(bizAppIds);
        }
    }

    public String getIndustryId() {
        return industryId;
    }

    /**
     * Passing blank or null removes the industry filter from the next build.
     */
    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public TreeLeafType getLeafType() {
        return leafType;
    }

    /**
     * Changes how deep the next build() goes; any value other than Cloud takes the app path.
     */
    public void setLeafType(TreeLeafType leafType) {
        this.leafType = leafType;
    }

    public boolean isRuntime() {
        return isRuntime;
    }

    /**
     * Switches both the query filters and the source of menus and function packets.
     */
    public void setRuntime(boolean isRuntime) {
        this.isRuntime = isRuntime;
    }

    public boolean isOnlyVisible() {
        return onlyVisible;
    }

    public void setOnlyVisible(boolean onlyVisible) {
        this.onlyVisible = onlyVisible;
    }

    public boolean isOnlyDeployed() {
        return onlyDeployed;
    }

    public void setOnlyDeployed(boolean onlyDeployed) {
        this.onlyDeployed = onlyDeployed;
    }

    public String getRootNodeId() {
        return rootNodeId;
    }

    public void setRootNodeId(String rootNodeId) {
        this.rootNodeId = rootNodeId;
    }

    public boolean isAdminCtrl() {
        return isAdminCtrl;
    }

    /**
     * Turning this off skips the administrator range lookup entirely, so only the caller ids and
     * blacklists limit the tree.
     */
    public void setAdminCtrl(boolean isAdminCtrl) {
        this.isAdminCtrl = isAdminCtrl;
    }
}
