/*
 * Base for file-list presenters, whose views can add and clear a scroll listener; the view is
 * passed straight up to BasePresenter.
 */
package com.nd.android.im.filecollection.ui.base.presenter;

import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseFileListPresenter <T extends IBaseFileListPresenter.IView>
        extends BasePresenter<T> implements IBaseFileListPresenter {

    public BaseFileListPresenter(T view) {
        super(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


}
