package com.nd.module_collections.ui.contract;

import android.support.annotation.StringRes;

import java.util.HashSet;
import java.util.List;

/**
 * 收藏的标签编辑：给一条或多条收藏加上、去掉标签，取用户的标签
 */
public interface TagEditContract {

    void editTagsForFavorite(String id, HashSet<String> insertTags, HashSet<String> deleteTags);

    void addTagsToFavorite(String id, List<String> tags);

    void editTagsForFavorites(List<String> ids, HashSet<String> insertTags, HashSet<String> deleteTags);

    void addTagsToFavorites(List<String> ids, List<String> tags);

    void loadFavoriteTags();

    void release();

    interface TagEditView {
        void showLoading(@StringRes int textRes);

        void dismissLoading();

        void showToast(String text);

        /** 随标签改动一起通知收藏列表的附加数据 */
        Object getExtTag();

        void onTagSubmitted();

        void showTags(List<String> tags);
    }
}
