/*
 * One source of search results; isRemote decides whether the presenter pages it, 20 items at a
 * time.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.item.SearchItem;

import java.util.List;

public interface SearchProvider<T extends SearchItem> {
    /**
     * 返回搜索结果
     */
    List<T> search(String query, int offset, int limit) throws Throwable;
    boolean isRemote();
}
