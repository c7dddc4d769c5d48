/*
 * Defines the presenter and view for the virtual-organization tree. The presenter loads the root,
 * expands nodes, searches, cancels search, reloads and is destroyed.
 */
package com.nd.android.mycontact.view2;

import com.nd.android.mycontact.tree.node.VOrgNode;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.List;

public interface VOrgContract {

    /**
     * VOrgView's callbacks match those invoked by the root, expand and search subscribers;
     * onExpandVOrgNode can receive null in place of the list when a node has no sub-organizations.
     */
    interface VOrgView {
        void showProgress();

        /**
         * The root, expand and search subscribers call this on both completion and error.
         */
        void dismissProgress();

        /**
         * 初始化虚拟组织完成
         */
        void onInitVOrgComplete(List<VOrgNode> nodes);

        /**
         * 展开虚拟组织节点
         */
        void onExpandVOrgNode(int position, VOrgNode node, List<VOrgNode> nodes);

        /**
         * 搜索虚拟组织
         */
        void onSearchVOrg(VOrgSearchResult result);

        void toast(int resId);
    }

    /**
     * Found organizations for one search page, together with the keyword and offset of the query.
     */
    class VOrgSearchResult {
        public List<Organization> orgs;
        public String keyword;
        public int offset;
        public boolean found;
    }

    /**
     * 加载树
     */
    void loadRoot();

    /**
     * 展开节点
     */
    void expandNode(int position, VOrgNode node);

    /**
     * 取消掉搜索任务
     */
    void cancelSearch();

    /**
     * 搜索节点
     */
    void search(String keyWord, int start, int limit, boolean isFilter);

    /**
     * 重置虚拟组织树
     */
    void reloadTree();

    /**
     * 释放资源
     */
    void destroy();
}
