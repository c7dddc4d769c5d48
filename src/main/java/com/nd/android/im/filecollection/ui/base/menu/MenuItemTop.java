/*
 * Menu entry labelled with the top string. A click passes the entity to the presenter's top, which
 * in MenuItemPresenter sends a stick(true) request and reports to the callback.
 */
package com.nd.android.im.filecollection.ui.base.menu;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.app.factory.tbdx.R;

public class MenuItemTop extends BaseMenuItem {

    public MenuItemTop(IMenuItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.cscollection_top);
    }

    @Override
    public void onClick(Context context, ICSEntity entity) {
        mPresenter.top(entity);
    }
}
