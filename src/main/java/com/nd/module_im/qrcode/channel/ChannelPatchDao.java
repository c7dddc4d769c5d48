/*
 * Sends a PATCH for one channel to the QR code login service, with the given map as the request
 * body.
 */
package com.nd.module_im.qrcode.channel;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * 渠道Patch相关 dao
 */
public class ChannelPatchDao extends RestDao<String> {

    public ChannelPatchDao() {

    }

    @Override
    protected String getResourceUri() {
        // _channelid_ is a marker in the template. patchChannel replaces it with the real channel
        // id.
        return EnvironmentConfig.getQrcodeLoginUrl() + "/api/channels/" + "_channelid_";
    }

    /**
     * 更新渠道
     * @param channelId 渠道ID
     * @param request 请求body
     * @throws DaoException
     */
    public void patchChannel(String channelId, Map<String, Object>request) throws DaoException {
        // The response is read as a String and then dropped, so callers learn of a failure only
        // through DaoException.
        patch(getResourceUri().replace("_channelid_", channelId), request, null, String.class);
    }
}
