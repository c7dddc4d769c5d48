/*
 * Callback for a change in a directory listing's sort field and sort order.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant;

public interface IDirSortTypeListener {

    void onSortTypeChanged(String pSortType, String pOrderType);
}
