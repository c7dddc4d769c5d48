package com.nd.module_collections.ui.favorites;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.EditText;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.model.request.GetFavoritesOrder;

import java.util.List;

/**
 * 词典收藏夹里的收藏：按排序载入和翻页、在输入框里搜索、打开和删除
 */
public interface CollectionsDictContract {

    void setOrder(GetFavoritesOrder order);

    void loadMore();

    void bindSearch(EditText editText);

    void cancelSearch();

    void clearSearch();

    int indexOfScore(String score);

    void openFavorite(Context context, Favorite favorite);

    void deleteFavorite(Favorite favorite);

    void deleteFavorites(String catalogId, List<Favorite> favorites);

    void release();

    interface View2 {
        void setRefreshing(boolean showProgress);

        void setLoadingMore(boolean loadingMore);

        /** 有收藏时菜单可用 */
        void setMenuEnabled(boolean enabled);

        void showFavorites(List<Favorite> data);

        void updateFavorites(List<Favorite> data);

        void showSortedFavorites(List<Favorite> data);

        void showFavoritesAndClearSelection(List<Favorite> data);

        void onLoadFailed(Throwable e);

        void showError(Throwable throwable);

        void showLoadingDialog(@StringRes int msgResId);

        void dismissLoadingDialog();

        void showToast(@StringRes int res);
    }
}
