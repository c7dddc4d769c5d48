/*
 * Fetches the app list of a channel from the QR code login service and maps the response to
 * ResultGetApps.
 */
package com.nd.module_im.qrcode.channel;

import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * 渠道App相关 dao
 */
public class ChannelAppsDao extends RestDao<ResultGetApps> {

    public ChannelAppsDao() {

    }

    @Override
    protected String getResourceUri() {
        // _channelid_ is a marker in the template. getChannelApps replaces it with the real
        // channel id.
        return EnvironmentConfig.getQrcodeLoginUrl() + "/api/channels/" + "_channelid_" + "/apps";
    }

    /**
     * 获取渠道的APP
     * @param channelId 渠道ID
     * @throws DaoException
     */
    public ResultGetApps getChannelApps(String channelId) throws DaoException {
        // For example, channel id "42" turns the template into <login url>/api/channels/42/apps.
        // The body of the GET response is parsed as ResultGetApps.
        return get(getResourceUri().replace("_channelid_", channelId), null, ResultGetApps.class);
    }
}
