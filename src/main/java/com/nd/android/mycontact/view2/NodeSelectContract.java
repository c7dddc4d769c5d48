/*
 * Defines a presenter and view pair for choosing nodes in an organization tree. The presenter
 * loads, expands, searches, cancels search, syncs organization data and is destroyed. The view
 * receives the TreeNodeManager, expanded nodes, paged user search results, sync progress and
 * errors.
 */
package com.nd.android.mycontact.view2;

import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

/**
 * @desc 节点选择合约
 */
public interface NodeSelectContract {

    interface NodeSelectView {

        /**
         * 加载树失败
         */
        void onLoadTreeFaild();

        /**
         * 搜索完成
         */
        void onSearchFinish(SearchResult result);

        /**
         * 展开组织节点
         */
        void onExpandOrgNode(boolean isRoot, TreeNodeManager manager, TreeNode2 treeNode2);

        /**
         * 发生错误
         */
        void onError(Exception e);

        /**
         * 加载树成功
         */
        void onLoadTreeSucs(TreeNodeManager manager);

        /**
         * 同步组织信息的状态
         */
        void onSynOrg(boolean isFinish);

        /**
         * toast takes a string resource id; search progress is hidden through its own
         * dismissSearchProgress, separate from dismissProgress.
         */
        void toast(int resId);
        void dismissProgress();
        void dismissSearchProgress();
    }

    /**
     * One page of user search results, with the keyword, offset and limit of the request.
     */
    class SearchResult {
        public List<User> users;
        public String keyword;
        public int offset;
        public int limit;
        public boolean found;
    }

    /**
     * 加载树
     */
    void loadTree();

    /**
     * 展开节点
     */
    void expandNode(TreeNode2 treeNode2, int position);

    /**
     * 搜索节点
     */
    void search(String keyWord, int start, int limit, boolean isFilter);

    /**
     * 取消掉搜索任务
     */
    void cancelSearch();

    void destroy();

    /**
     * 同步组织信息
     */
    void syncOrg();
}
