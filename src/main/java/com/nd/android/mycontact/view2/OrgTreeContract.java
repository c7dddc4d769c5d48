/*
 * Defines the department-tree presenter, which OrgTreePresenter implements, and the view it
 * drives. The presenter calls showProgress before starting work. Load, expand and search each have
 * separate success and failure callbacks on the view.
 */
package com.nd.android.mycontact.view2;

import com.nd.android.mycontact.tree.node.DepartNode;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 账号树
 */
public interface OrgTreeContract {

    /**
     * Search results as OrgNodes, together with the keyword, offset and limit they answer.
     */
    class SearchRequest {
        public List<OrgNode> nodes;
        public String keyword;
        public int offset;
        public int limit;
        public boolean found;
    }

    /**
     * OrgTreePresenter uses getOrgNodeAliasNameProviderName to pick a key-value provider; the
     * provider's value for a node id becomes that node's displayed alias.
     */
    interface OrgTreeView {

        void showProgress();

        /**
         * LoadSubscriber calls this on completion and on error, pairing it with showProgress from
         * loadTree.
         */
        void dismissProgress();

        /**
         * 树数据加载完成
         */
        void onLoadSuccess(List<DepartNode> nodes);

        /**
         * 树数据加载失败
         */
        void onLoadFaild(Throwable e);

        /**
         * 展开节点成功
         */
        void onExpandSuccess(int position, DepartNode node, List<DepartNode> nodes);

        /**
         * 展开节点失败
         */
        void onExpandFaild(Throwable e);

        /**
         * 搜索结果
         */
        void onSearchNode(SearchRequest request);

        /**
         * 搜索失败
         */
        void onSearchFaild(Throwable e);

        /**
         * 获取机构信息
         */
        Organization getOrganization() throws AccountException, DaoException;

        /**
         * 获取别名配置的ProviderName
         */
        String getOrgNodeAliasNameProviderName();
    }

    /**
     * 加载数据
     */
    void loadTree();

    /**
     * 展开节点
     * @param position 节点的位置
     * @param node 父节点
     */
    void expandNode(int position, DepartNode node);

    /**
     * 搜索节点
     */
    void search(String keyWord, int start, int limit, boolean isFilter);

    /**
     * 取消掉搜索任务
     */
    void cancelSearch();

    /**
     * 释放资源
     */
    void destroy();
}
