/*
 * Posts a batch flower send for one item type to /c/flower/batch/{id}, with a SendFlowerPostData
 * bean as the body, and reads the response as a plain String.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class MulSendFlowerDao extends LoggableRestDao<String>{

    public MulSendFlowerDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return BackpackSdkConfig.serverUrl+"/c/flower/batch/${item_type_id}";
    }
    
    public String mulSendFlower(String pItemTypeId, SendFlowerPostData pPostData) throws DaoException {
        Map<String, Object> data = new HashMap<String, Object>();
        // This key fills the ${item_type_id} placeholder. Unlike ItemDao.giveItem, the body is
        // passed as the bean itself rather than as a JSON string.
        data.put("item_type_id", pItemTypeId);
        return post(getResourceUri(), pPostData, data, String.class);
    }
}
