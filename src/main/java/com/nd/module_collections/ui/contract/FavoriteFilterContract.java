package com.nd.module_collections.ui.contract;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.List;

/**
 * 收藏搜索：按关键字、类型和标签查收藏，取用户的标签
 */
public interface FavoriteFilterContract {

    void loadFilteredFavorites(String keyword, List<String> tagNames, List<String> sourceIds, int page, int pageSize);

    void loadTags();

    void unsubscribe();

    interface FilterView {
        void onSearchResult(List<Favorite> result);

        void onSearchError(Throwable e);

        void onSearchCleared();

        void onTagsLoaded(List<String> tags);

        void onLoadError();
    }
}
