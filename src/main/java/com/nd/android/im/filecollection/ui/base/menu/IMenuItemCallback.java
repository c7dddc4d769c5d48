/*
 * Result callback that MenuItemPresenter reports each finished menu action to.
 */
package com.nd.android.im.filecollection.ui.base.menu;

public interface IMenuItemCallback {

    public void success();

    public void failed();
}
