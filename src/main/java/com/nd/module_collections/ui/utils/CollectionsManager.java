package com.nd.module_collections.ui.utils;

import android.text.TextUtils;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面之间共享的状态：列表页和搜索页最后从列表打开的收藏（返回时核对它是否仍被收藏）、搜索页删除后待列表页移除的收藏、
 * 标签页编辑的标签，以及列表页显示的收藏
 */
public final class CollectionsManager {
    private static final CollectionsManager INSTANCE = new CollectionsManager();

    private Favorite mListFavorite;
    private Favorite mSearchFavorite;
    private final List<Favorite> mDeletedFavorites = new ArrayList<>();
    private List<String> mTags;
    private List<Favorite> mList;

    private CollectionsManager() {
    }

    public static CollectionsManager getInstance() {
        return INSTANCE;
    }

    /** 列表页打开了一条收藏（以页面地址打开的链接） */
    public synchronized void onListItemOpened(Favorite favorite) {
        mListFavorite = favorite;
    }

    /** 同 {@link #onListItemOpened} */
    public void recordListClick(Favorite favorite) {
        onListItemOpened(favorite);
    }

    /** 搜索页打开了一条收藏 */
    public synchronized void onSearchItemOpened(Favorite favorite) {
        mSearchFavorite = favorite;
    }

    /** 同 {@link #onSearchItemOpened} */
    public void recordSearchClick(Favorite favorite) {
        onSearchItemOpened(favorite);
    }

    public synchronized Favorite getListFavorite() {
        return mListFavorite;
    }

    public synchronized void clearListFavorite() {
        mListFavorite = null;
    }

    public synchronized Favorite getSearchFavorite() {
        return mSearchFavorite;
    }

    public synchronized void clearSearchFavorite() {
        mSearchFavorite = null;
    }

    public synchronized void addDeletedFavorite(Favorite favorite) {
        if (favorite != null) {
            mDeletedFavorites.add(favorite);
        }
    }

    public synchronized List<Favorite> getDeletedFavorites() {
        return new ArrayList<>(mDeletedFavorites);
    }

    public synchronized void clearDeletedFavorites() {
        mDeletedFavorites.clear();
    }

    public synchronized List<String> getTags() {
        return mTags;
    }

    public synchronized void setTags(List<String> tags) {
        mTags = tags == null ? null : new ArrayList<>(tags);
    }

    public synchronized void setList(List<Favorite> list) {
        mList = list;
    }

    /** 用详情页改过的收藏替换列表里同一 fav_id 的那条 */
    public synchronized void updateFavorite(Favorite favorite) {
        if (favorite == null || mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getFavId(), favorite.getFavId())) {
                mList.set(i, favorite);
                return;
            }
        }
    }
}
