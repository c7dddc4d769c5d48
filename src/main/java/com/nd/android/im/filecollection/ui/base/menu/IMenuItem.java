/*
 * Contract for one menu entry: a localized label and a click action on an entity.
 */
package com.nd.android.im.filecollection.ui.base.menu;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;

public interface IMenuItem {
    String getLabel(Context context);
    void onClick(Context context, ICSEntity entity);
}
