/*
 * Sends a DELETE that clears the give-back list for one item type.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class CleanGiveBackListDao extends LoggableRestDao<String>
{
    @Override
    protected String getResourceUri()
    {
        return BackpackSdkConfig.serverUrl + "/c/flower/givebacklist/${item_type_id}";
    }

    public String cleanGiveBackList( String pItemTypeId ) throws DaoException
    {
        Map<String, Object> data = new HashMap<>();
        data.put( "item_type_id" , pItemTypeId );
        // The map fills the ${item_type_id} placeholder in the path, and the server reply is
        // returned as raw text.
        return super.delete( getResourceUri() ,  data, String.class );
    }
}
