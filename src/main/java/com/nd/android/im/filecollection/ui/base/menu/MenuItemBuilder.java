/*
 * Fluent builder that collects menu entries sharing one presenter. Each build call appends one
 * entry, so menu order follows call order and repeated calls add duplicates.
 */
package com.nd.android.im.filecollection.ui.base.menu;

import java.util.ArrayList;
import java.util.List;

public class MenuItemBuilder {
    private IMenuItemPresenter mPresenter;
    private List<IMenuItem> mMenus;

    public MenuItemBuilder(IMenuItemPresenter presenter) {
        mPresenter = presenter;
        mMenus = new ArrayList<>();
    }

    /**
     * Returns the builder's own list, not a copy, so later build calls still change a list already
     * returned.
     */
    public List<IMenuItem> build() {
        return mMenus;
    }

    public MenuItemBuilder buildMenuItemRename() {
        // The entry only stores the presenter; the action runs when its onClick is called.
        mMenus.add(new MenuItemRename(mPresenter));
        return this;
    }

    public MenuItemBuilder buildMenuItemMove(){
        mMenus.add(new MenuItemMove(mPresenter));
        return this;
    }

    public MenuItemBuilder buildMenuItemTop(){
        mMenus.add(new MenuItemTop(mPresenter));
        return this;
    }

    public MenuItemBuilder buildMenuItemUntop(){
        mMenus.add(new MenuItemUnTop(mPresenter));
        return this;
    }

    public MenuItemBuilder buildMenuItemDelete() {
        mMenus.add(new MenuItemDelete(mPresenter));
        return this;
    }

    public MenuItemBuilder buildMenuItemForward(){
        mMenus.add(new MenuItemForward(mPresenter));
        return this;
    }

    public MenuItemBuilder buildMenuItemForwardNetDisk() {
        mMenus.add(new MenuItemForwardNetDisk(mPresenter));
        return this;
    }
}
