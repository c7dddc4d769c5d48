/*
 * REST access to the server's list of background configurations, rooted at the base URI from
 * SkinServerConfig.
 */
package com.nd.android.sdp.im_plugin.chat_activity_skin.dao;

import com.nd.android.sdp.im_plugin.chat_activity_skin.SkinServerConfig;
import com.nd.android.sdp.im_plugin.chat_activity_skin.bean.BackgroundConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class BackgroundConfigDao extends RestDao<BackgroundConfig> {

    public BackgroundConfigDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return SkinServerConfig.getBaseUri();
    }

    /**
     * Builds the request URL by hand on top of the base URI and decodes the response into a
     * BackgroundConfig. With limit 20 it requests <base>/background_configs?$limit=20, and
     * failures come back as DaoException.
     */
    public BackgroundConfig fetchBackgroundConfig(int limit) throws DaoException {
        StringBuilder sb = new StringBuilder(getResourceUri());
        sb.append("/background_configs?");
        sb.append("$limit=").append(limit);
        return get(sb.toString(), null, BackgroundConfig.class);
    }
}
