/*
 * Contract for file-list presenters whose views can add and clear scroll listeners.
 */
package com.nd.android.im.filecollection.ui.base.presenter;

public interface IBaseFileListPresenter extends IBasePresenter {

    interface IView extends IBaseView{

        void addOnScrollListener();

        void clearOnScrollListener();
    }
}
