/*
 * Menu entry labelled with the rename string. A click passes the entity to the presenter's rename,
 * which in MenuItemPresenter opens a dialog holding the current name, without its extension for
 * files.
 */
package com.nd.android.im.filecollection.ui.base.menu;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.app.factory.tbdx.R;

public class MenuItemRename extends BaseMenuItem {

    public MenuItemRename(IMenuItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.cscollection_rename);
    }

    @Override
    public void onClick(Context context, ICSEntity entity) {
        mPresenter.rename(entity);
    }

}
