/*
 * Contract between a favorites list screen and its presenter. The view exposes opening, removing
 * and showing favorites, and loading them by user and page or by dentry ids with a start and
 * count. ListCallback reports load start, results, errors and string resources, and ItemCallback
 * reports selection and removal of single items.
 */
package com.nd.module_collections.ui.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.HashMap;
import java.util.List;

public interface FavoriteListView extends BaseView2 {
    void openFavorite(Context context, Favorite favorite);
    void removeFavorite(Favorite favorite);
    void showFavorites(HashMap<Integer, Favorite> favorites);
    void loadFavoritesByIds(List<String> dentryIds, int start, int count);
    void showCatalog(String name);
    void loadFavorites(String userId, int count, int page);

    interface ListCallback {
        void onLoadStart();
        void onFavoritesLoaded(HashMap<Integer, Favorite> resFavorites);
        void onListLoaded(List<Favorite> items);
        void onError(Throwable error);
        void showMessage(@StringRes int resId);
        void showEmptyMessage(@StringRes int emptyResId);
    }

    interface ItemCallback {
        void onItemSelected(Favorite favorite);
        void onItemRemoved();
    }
}
