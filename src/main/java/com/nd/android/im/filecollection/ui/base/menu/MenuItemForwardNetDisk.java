/*
 * Menu entry labelled with the net-disk forward string. A click passes the entity to the
 * presenter's forwardNetDisk, which MenuItemPresenter does not implement, leaving it to its
 * subclasses.
 */
package com.nd.android.im.filecollection.ui.base.menu;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.app.factory.tbdx.R;

public class MenuItemForwardNetDisk extends BaseMenuItem {


    public MenuItemForwardNetDisk(IMenuItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.cscollection_forward_netdisk);
    }

    @Override
    public void onClick(Context context, ICSEntity entity) {
        mPresenter.forwardNetDisk(entity);
    }

}
