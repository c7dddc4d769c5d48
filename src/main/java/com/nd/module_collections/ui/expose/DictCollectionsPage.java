package com.nd.module_collections.ui.expose;

import android.widget.EditText;

/**
 * 词典收藏页（收藏组件给其他组件的收藏夹页面）可由其宿主页面操作的部分：编辑和搜索模式、排序、重新载入
 */
public interface DictCollectionsPage {

    void toggleEditMode(boolean isEditMode);

    void toggleSearchMode(boolean isSearchMode, EditText editText);

    boolean isAdapterEmpty();

    /** 当前排序：101 按评分（带索引），102 按时间倒序，103 按时间正序 */
    int getCurrentSortType();

    void changeBySort(int sortType);

    void reload();
}
