/*
 * Menu entry labelled with the untop string. A click passes the entity to the presenter's untop,
 * which in MenuItemPresenter sends a stick(false) request and reports to the callback.
 */
package com.nd.android.im.filecollection.ui.base.menu;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.app.factory.tbdx.R;

public class MenuItemUnTop extends BaseMenuItem {

    public MenuItemUnTop(IMenuItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public String getLabel(Context context) {
       return context.getString(R.string.cscollection_untop);
    }

    @Override
    public void onClick(Context context, ICSEntity entity) {
       mPresenter.untop(entity);
    }

}
