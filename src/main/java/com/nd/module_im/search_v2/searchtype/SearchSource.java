package com.nd.module_im.search_v2.searchtype;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类对应一个窗口
 */
public interface SearchSource<T extends SearchItem> extends Serializable {

    /**
     * 此窗口标题
     */
    @StringRes
    int getTitle();

    /**
     * 此窗口一级section
     */
    ArrayList<SearchProvider<T>> getSections();

    /**
     * 获取此窗口对应显示的标签
     */
    @StringRes
    int getLabel();

    /**
     * 控制此窗口是否默认展开
     */
    boolean isDefaultExpanded();

    /**
     * 搜索结果的显示个数
     */
    int getDisplayLimit();

    /**
     * 获取最近访问的标题
     */
    @StringRes
    int getRecentTitle();

    /**
     * 点击某一条的handler
     */
    boolean onItemClick(View view, T item, Bundle params);

    /**
     * 根据关键词搜索
     */
    List<T> search(Context context, String query, boolean isPinyin);
}
