/*
 * Extends the file-list view contract with calls to show and hide a refreshing indicator.
 */
package com.nd.android.im.filecollection.ui.base.presenter;

public interface IBaseRefreshFileListPresenter extends IBaseFileListPresenter {

    interface IView extends IBaseFileListPresenter.IView {
        void showRefresh();

        void hideRefresh();
    }
}
