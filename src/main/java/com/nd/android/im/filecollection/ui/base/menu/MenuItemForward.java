/*
 * Menu entry labelled with the forward string. A click passes the entity to the presenter's
 * forward, which MenuItemPresenter does not implement, leaving it to its subclasses.
 */
package com.nd.android.im.filecollection.ui.base.menu;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.app.factory.tbdx.R;

public class MenuItemForward extends BaseMenuItem {

    public MenuItemForward(IMenuItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.cscollection_forward);
    }

    @Override
    public void onClick(Context context, ICSEntity entity) {
        mPresenter.forward(entity);
    }

}
