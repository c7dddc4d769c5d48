/*
 * Actions the menu entries call on an entity, one per entry type, plus destroy, which
 * MenuItemPresenter uses to cancel its running requests.
 */
package com.nd.android.im.filecollection.ui.base.menu;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;

public interface IMenuItemPresenter {
    void rename(ICSEntity entity);
    void move(ICSEntity entity);
    void top(ICSEntity entity);
    void untop(ICSEntity entity);
    void delete(ICSEntity entity);
    void forward(ICSEntity entity);
    void forwardNetDisk(ICSEntity entity);

    void destroy();
}
