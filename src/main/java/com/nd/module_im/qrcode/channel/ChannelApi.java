/*
 * Static entry points for channel calls: reading the apps of a channel, patching a channel with a
 * request body and cloning the current token. Each call creates a new DAO, and DaoException or
 * JSONException from the DAOs reaches the caller unchanged.
 */
package com.nd.module_im.qrcode.channel;

import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import org.json.JSONException;

/**
 * Channel相关操作
 */
public class ChannelApi {

    public static ResultGetApps getChannelApps(String channelId) throws DaoException {
        ChannelAppsDao dao = new ChannelAppsDao();
        return dao.getChannelApps(channelId);
    }

    public static void patchChannel(String channelId, Map<String, Object> request) throws DaoException {
        new ChannelPatchDao().patchChannel(channelId, request);
    }

    public static Map<String, Object> cloneToken() throws DaoException, JSONException {
        return new TokenCloneDao().cloneToken();
    }
}
