/*
 * Shared base for menu entries, holding the presenter their clicks delegate to.
 */
package com.nd.android.im.filecollection.ui.base.menu;

public abstract  class BaseMenuItem implements IMenuItem {
    protected IMenuItemPresenter mPresenter;

    public BaseMenuItem(IMenuItemPresenter presenter) {
        mPresenter = presenter;
    }

}
