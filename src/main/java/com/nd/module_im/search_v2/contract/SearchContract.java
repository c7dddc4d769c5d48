/*
 * Defines the two sides of the search screen: the operations a presenter accepts, and the
 * SearchView2 callbacks through which it reports loading, each result, errors, completion, the
 * load-more state and the current organization node.
 */
package com.nd.module_im.search_v2.contract;

import android.content.Context;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.module_im.search_v2.item.SearchItem;

public interface SearchContract {

    interface SearchView2 {

        /**
         * 显示加载进度
         */
        void showLoading();

        /**
         * 显示返回结果
         */
        void showResult(SearchItem item);

        /**
         * 搜索发生异常
         */
        void showError(Throwable e);

        /**
         * 搜索完成，会传入是否有更多结果可以显示
         */
        void onSearchComplete(boolean moreData);

        /**
         * 关键字为空时调用
         */
        void onEmptyKeyword();

        /**
         * 加载更多是否显示
         */
        void showLoadMore(boolean show);

        /**
         * Supplies the Context that the presenter passes to its source's local search.
         */
        Context getContext();

        /**
         * 获取成功，显示组织架构
         */
        void showOrg(INode value);
    }

    void search(String keyword);

    void loadMore();

    void destroy();

    /***
     * 重试
     */
    void retry();

    void loadCurrentOrg();
}
