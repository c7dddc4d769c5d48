package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.businessInterface.page.ItemDirection;

/**
 * Where a tab item lies in its container: the tab bar's edge, position and size.
 */
public interface IItemInfo {

    ItemDirection getDirection();

    int getX();

    int getY();

    int getHeight();

    int getWidth();
}
