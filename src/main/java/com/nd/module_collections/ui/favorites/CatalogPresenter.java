package com.nd.module_collections.ui.favorites;

import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Catalog;

import java.util.List;

/**
 * 收藏夹的增、改、查、删
 */
public interface CatalogPresenter {

    void addCatalog(Catalog catalog);

    void editCatalog(String catalogId, Catalog catalog);

    void loadCatalogs(String userId, String catalogId);

    void deleteCatalogs(List<String> catalogIds);

    void destroy();

    /**
     * 收藏夹页面。收藏夹页（载入开始/结束、新建、重命名、删除成功）和选择收藏夹的对话框页（载入中、新建）
     * 各自实现其中的一部分；presenter 的回调落到它们实现的那些上，其余的什么也不做
     */
    interface CatalogView {
        void showToast(@StringRes int resId);

        void onCatalogsLoaded(List<Catalog> catalogs);

        default void showMessage(@StringRes int resId) {
            showToast(resId);
        }

        default void setLoading(boolean loading) {
            if (loading) {
                onLoadStart();
            } else {
                onLoadFinished();
            }
        }

        default void onLoadStart() {
        }

        default void onLoadFinished() {
        }

        default void onCatalogAdded(Catalog catalog) {
            onCreateSuccess(catalog);
        }

        default void onCreateSuccess(Catalog catalog) {
        }

        default void onAddFailed() {
        }

        default void onCatalogEdited(Catalog catalog) {
            onRenameSuccess(catalog);
        }

        default void onRenameSuccess(Catalog catalog) {
        }

        default void onEditFailed() {
        }

        default void onCatalogsDeleted(List<String> catalogIds) {
            onDeleteSuccess(catalogIds);
        }

        default void onDeleteSuccess(List<String> catalogIds) {
        }

        default void onDeleteFailed() {
        }

        default void onRefreshFinished(boolean hasMore) {
        }

        default void onListStart() {
        }

        default void onCatalogRemoved(Catalog catalog) {
        }

        default void onIdsChanged(List<String> ids) {
        }

        default void onLoadCompleted() {
        }

        default void onLoadFailed() {
        }
    }
}
