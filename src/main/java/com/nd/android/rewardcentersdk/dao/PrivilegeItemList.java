/*
 * Fixes BaseDataList's element type to PrivilegeItem, giving PrivilegeItemCacheDao a concrete
 * class to deserialise the server response into.
 */
package com.nd.android.rewardcentersdk.dao;

import com.nd.android.rewardcentersdk.bean.BaseDataList;
import com.nd.android.rewardcentersdk.bean.PrivilegeItem;
import com.nd.sdp.imapp.fix.Hack;

public class PrivilegeItemList extends BaseDataList<PrivilegeItem> {
    public PrivilegeItemList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
