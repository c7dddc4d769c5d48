/*
 * Base for file-list presenters whose views can also show and hide a refresh indicator; it adds no
 * state and hands the view up the presenter chain.
 */
package com.nd.android.im.filecollection.ui.base.presenter;

import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseRefreshFileListPresenter<T extends IBaseRefreshFileListPresenter.IView>
        extends BaseFileListPresenter<T> implements IBaseRefreshFileListPresenter {

    public BaseRefreshFileListPresenter(T view) {
        super(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
