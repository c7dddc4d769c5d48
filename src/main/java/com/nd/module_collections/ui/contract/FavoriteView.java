/*
 * Contract for a single-favorite screen that opens, deletes and shares a favorite, with
 * ErrorCallback returning the loaded favorite, errors, and string-resource messages or toasts.
 */
package com.nd.module_collections.ui.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Favorite;

public interface FavoriteView extends BaseView2 {

    void openFavorite(Context context, Favorite favorite);
    void deleteFavorite(Favorite favorite);
    void shareFavorite(String shareText, Context context);

    interface ErrorCallback {
        void onError(Throwable throwable);
        void showMessage(@StringRes int resId);
        void onFavoriteLoaded(Favorite favorite);
        void showToast(@StringRes int resId);
    }
}
