package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.businessInterface.page.ItemDirection;

/**
 * A tab container page: where the tab of a page address lies, and the edge of its tab bar.
 */
public interface IContainerPage {

    IItemInfo getItemPosition(String uri);

    ItemDirection getTabPosition();
}
