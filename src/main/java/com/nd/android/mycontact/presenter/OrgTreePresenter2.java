package com.nd.android.mycontact.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.api.OrgNodeApi;
import com.nd.android.mycontact.bean.IdList2;
import com.nd.android.mycontact.common.OrgTreeSortUtil;
import com.nd.android.mycontact.common.UserInfoIniter;
import com.nd.android.mycontact.sync.SyncManager;
import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.DepartNode;
import com.nd.android.mycontact.tree.node.NodeFactory;
import com.nd.android.mycontact.tree.node.NodeType2;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.UserNode;
import com.nd.android.mycontact.view2.NodeSelectContract;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter that loads the organization tree with its departments and users.
 */
public class OrgTreePresenter2 implements NodeSelectContract {

    /**
     * The tree shown by the view.
     */
    protected TreeNodeManager tree;

    /**
     * Sub departments and users loaded for one node.
     */
    protected static class OrgNodeBundle {
        public List<OrgNode> subOrgNodes;
        public List<User> users;

        protected OrgNodeBundle() {
        }
    }

    protected NodeSelectContract.NodeSelectView view;
    private SyncManager orgManager;
    /**
     * Loaded org nodes by node id.
     */
    private Map<Long, OrgNode> nodeMap = new HashMap<>();
    Organization organization;

    /**
     * Id of the organization to show, -1 for the current user's one.
     */
    long rootOrgId = -1;
    /**
     * Only read when rootOrgId is not -1, to name an organization built from the id.
     */
    String rootOrgName;
    /**
     * Id of the node to expand after loading, 0 when none.
     */
    long expandOrgId;

    private SyncManager.SyncListener orgListener = new OrgSyncListener(this);
    private Subscription rootSubscription;
    Subscription searchSubscription;
    Subscription expandSubscription;

    public OrgTreePresenter2(NodeSelectContract.NodeSelectView view) {
        init(view);
    }

    public OrgTreePresenter2(NodeSelectContract.NodeSelectView view, long resultOrgId, String resultOrgName, long expandOrgId) {
        rootOrgId = resultOrgId;
        rootOrgName = resultOrgName;
        this.expandOrgId = expandOrgId;
        init(view);
    }

    private void init(NodeSelectContract.NodeSelectView view) {
        this.view = view;
        orgManager = SyncManager.getInstance();
        tree = new TreeNodeManager();
        orgManager.addListener(orgListener);
        registerNameProvider();
    }

    private void registerNameProvider() {
        UserInfoIniter.setNameProvider(new UserNameProvider(this));
    }

    private void unregisterNameProvider() {
        UserInfoIniter.clearNameProvider();
    }

    /**
     * Takes the organization of the current user.
     */
    final void loadCurrentOrganization() {
        // Two sources are tried in order, and a failure of the first is logged rather than
        // aborting; organization stays null if both fail.
        if (organization == null) {
            try {
                organization = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (organization == null) {
                try {
                    organization = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    void initOrganization(long orgId, String orgName) {
        // An organization already loaded is kept, so the id and name given here only apply on the
        // first load.
        if (organization == null) {
            organization = new Organization();
            organization.setOrgId(orgId);
            organization.setOrgName(orgName);
        }
    }

    /**
     * Converts an org node into a department tree node and remembers the org node by id.
     *
     * @param orgNode the org node
     * @return the tree node, or null for a null org node
     */
    protected DepartNode toDepartNode(OrgNode orgNode) {
        if (orgNode == null) {
            return null;
        }
        long parentId = orgNode.getParentId();
        DepartNode node = (DepartNode) NodeFactory.INSTANCE.createNode(NodeType2.Depart, orgNode.getNodeId(), parentId, orgNode.getNodeName());
        node.setOrgNode(orgNode);
        // Registering here is what lets expandNode and loadExpandedData find the org node by tree
        // id later.
        nodeMap.put(orgNode.getNodeId(), orgNode);
        return node;
    }

    /**
     * Converts a user into a user tree node.
     *
     * @param user the user
     * @return the tree node, or null for a null user
     */
    protected UserNode toUserNode(User user, long parentId) {
        if (user == null) {
            return null;
        }
        UserNode node = (UserNode) NodeFactory.INSTANCE.createNode(NodeType2.User, user.getUid(), parentId, user.getNickName());
        node.setUser(user);
        return node;
    }

    /**
     * Loads the root level and every node on the path to the node to expand, then expands that path.
     *
     * @throws Exception when a node on the path cannot be found
     */
    final void loadExpandedData() throws Exception {
        // nodeMap is cleared so ids resolved below can only come from this load.
        nodeMap.clear();
        IdList2 ids = OrgNodeApi.getParentNodes(organization.getOrgId(), expandOrgId);
        // The target itself is appended after its ancestors and the first entry is removed, so the
        // path starts below the top level; with ids [a, b] and target t the path becomes [b, t].
        ids.ids.add(expandOrgId);
        ids.ids.remove(0);
        // buildRootNodes fills nodeMap with the top departments, which the first path id must be
        // among.
        List<TreeNode2> nodeList = buildRootNodes();

        // Path order matters: each id must already be in nodeMap from a department added in an
        // earlier step, else loading fails.
        for (Long id : ids.ids) {
            OrgNode orgNode = nodeMap.get(id);
            if (orgNode == null) {
                Logger.e("loadOrgDataWithExpandId", ids.toString());
                throw new Exception("orgNode is null");
            }
            // Users are added before sub departments, matching the order used by addChildren.
            List<User> userList = orgNode.getUsers(-1, 0);
            OrgTreeSortUtil.sortOrgTreeUser(userList);
            if (userList != null) {
                for (int j = 0; j < userList.size(); j++) {
                    UserNode userNode = toUserNode(userList.get(j), id);
                    nodeList.add(userNode);
                }
            }
            List<OrgNode> orgList = orgNode.getSubOrgNodes(-1, 0);
            OrgTreeSortUtil.sortOrgTreeOrgNode(orgList);
            if (orgList != null) {
                for (int j = 0; j < orgList.size(); j++) {
                    DepartNode orgListNode = toDepartNode(orgList.get(j));
                    nodeList.add(orgListNode);
                }
            }
        }
        if (nodeList != null) {
            tree.setData(nodeList, 0);
            // Expansion happens only after setData so findNodeById can see every loaded node.
            for (Long id : ids.ids) {
                TreeNode2 node = tree.findNodeById(id);
                tree.expandNode(node);
            }
        }
    }

    /**
     * Builds the nodes of the root level.
     *
     * @return the root level nodes
     * @throws DaoException when loading the nodes fails
     */
    private List<TreeNode2> buildRootNodes() throws DaoException {
        nodeMap.clear();
        List<TreeNode2> nodeList = new ArrayList<>();
        // Users directly under the organization are listed only when the config allows it, before
        // the departments.
        if (OrgConfig.isRootUserVisible()) {
            List<User> allUsers = organization.getUsers(-1, 0);
            OrgTreeSortUtil.sortOrgTreeUser(allUsers);
            if (allUsers != null) {
                for (User user : allUsers) {
                    nodeList.add(toUserNode(user, 0));
                }
            }
        }

        List<OrgNode> orgnodes = new ArrayList<>();
        List<OrgNode> onlyResult = organization.getSubOrgNodes(-1, 0);
        // A null result from getSubOrgNodes throws here and fails the whole load.
        orgnodes.addAll(onlyResult);
        OrgTreeSortUtil.sortOrgTreeOrgNode(orgnodes);
        for (int i = 0; i < orgnodes.size(); i++) {
            nodeList.add(toDepartNode(orgnodes.get(i)));
        }

        // An empty department list is logged but not treated as an error; the user nodes, if any,
        // are still returned.
        if (orgnodes.isEmpty()) {
            String errorMsg = "getSubOrgNodes: orgname=%s, orgId=%d org data is empty!";
            // Without an org name the message is logged with its raw placeholders.
            if (!TextUtils.isEmpty(organization.getOrgName())) {
                errorMsg = String.format(errorMsg, organization.getOrgName(), organization.getOrgId());
            }
            Logger.e(OrgTreePresenter2.class, errorMsg);
            Log.e(OrgTreePresenter2.class.getSimpleName(), errorMsg);
        }
        return nodeList;
    }

    /**
     * Loads only the root level into the tree.
     *
     * @throws DaoException when loading the nodes fails
     */
    final void loadRootData() throws DaoException {
        List<TreeNode2> nodeList = buildRootNodes();
        if (nodeList != null) {
            tree.setData(nodeList, 0);
        }
    }

    /**
     * Releases listeners and running loads.
     */
    @Override
    public void destroy() {
        // The listener and name provider are registered in init, so they are released here to pair
        // with it.
        orgManager.removeListener(orgListener);
        if (rootSubscription != null) {
            rootSubscription.unsubscribe();
        }
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        if (expandSubscription != null) {
            expandSubscription.unsubscribe();
        }
        nodeMap.clear();
        unregisterNameProvider();
    }

    /**
     * Shows the node that was requested to be expanded, once it is in the tree.
     */
    final void expandPendingNode() {
        // Both -1 and 0 mean no pending node.
        if (expandOrgId == -1 || expandOrgId == 0) {
            return;
        }
        TreeNode2 node = tree.findNodeById(expandOrgId);
        // expandOrgId is reset only when the node is found, so the request stays pending until a
        // later tree contains it.
        if (node != null) {
            expandOrgId = 0;
            view.onExpandOrgNode(true, tree, node);
        }
    }

    /**
     * Loads the tree in the background.
     */
    @Override
    public void loadTree() {
        // Runs on the io scheduler and delivers to the main thread, so view calls happen on the UI
        // thread.
        searchSubscription = Observable
                .create(new TreeLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TreeLoadSubscriber(this));
    }

    @Override
    public void cancelSearch() {
        if (rootSubscription != null) {
            rootSubscription.unsubscribe();
            rootSubscription = null;
        }
    }

    @Override
    public void syncOrg() {
        orgManager.startSync(false);
    }

    /**
     * Searches users of the organization.
     *
     * @param keyword the search keyword
     * @param offset the offset of the first result
     * @param limit the number of results
     * @param includeSub passed on with the result
     */
    @Override
    public void search(String keyword, int offset, int limit, boolean includeSub) {
        // Searching before the tree load has set organization would fail, so the user is told to
        // wait.
        if (organization == null) {
            view.toast(R.string.tree_init_not_finish_text);
            return;
        }

        SearchResult result = new SearchResult();
        result.keyword = keyword;
        result.offset = offset;
        result.limit = limit;
        result.found = includeSub;

        // A running search is cancelled first so only the newest results reach the view.
        if (rootSubscription != null) {
            rootSubscription.unsubscribe();
            rootSubscription = null;
        }
        rootSubscription = Observable.create(new SearchTask(this, result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchSubscriber2(this, result));
    }

    /**
     * Loads the children of a node in the background.
     *
     * @param treeNode the node to expand
     */
    @Override
    public void expandNode(TreeNode2 treeNode, int position) {
        // The org node comes from nodeMap, so only nodes added through toDepartNode can be
        // expanded with data.
        OrgNode orgNode = nodeMap.get(treeNode.getId());
        // Only one expand load runs at a time; a new request cancels the old one.
        if (expandSubscription != null) {
            expandSubscription.unsubscribe();
        }
        expandSubscription = Observable
                .create(new NodeChildrenLoader(this, orgNode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NodeExpandSubscriber(this, treeNode));
    }

    /**
     * Adds the loaded users and departments below a node.
     *
     * @param parent the parent node
     * @param bundle the loaded children
     */
    protected void addChildren(TreeNode2 parent, OrgNodeBundle bundle) {
        if (bundle != null) {
            List<OrgNode> subOrgNodes = bundle.subOrgNodes;
            List<User> users = bundle.users;
            if (users != null) {
                for (int j = 0; j < users.size(); j++) {
                    // Users are attached before sub departments, so they appear first under the
                    // parent.
                    UserNode userNode = toUserNode(users.get(j), parent.getId());
                    tree.addChild(parent, userNode);
                }
            }

            if (subOrgNodes != null) {
                for (int j = 0; j < subOrgNodes.size(); j++) {
                    DepartNode orgListNode = toDepartNode(subOrgNodes.get(j));
                    tree.addChild(parent, orgListNode);
                }
            }
        }
    }

    /**
     * Adds the loaded children and tells the view whether the node has any.
     *
     * @param node the expanded node
     * @param data the loaded children
     */
    final void onExpandLoaded(TreeNode2 node, OrgNodeBundle data) {
        if (data != null) {
            addChildren(node, data);
            // The node counts as expandable only when at least one user or sub department was
            // loaded.
            boolean expand = ((data.subOrgNodes != null && data.subOrgNodes.size() > 0)
                    || (data.users != null && data.users.size() > 0));
            view.onExpandOrgNode(expand, tree, node);
        }
    }
}
