/*
 * Thin entry point that fetches the background configuration, using a new BackgroundConfigDao on
 * each call.
 */
package com.nd.android.sdp.im_plugin.chat_activity_skin.service;

import com.nd.android.sdp.im_plugin.chat_activity_skin.bean.BackgroundConfig;
import com.nd.android.sdp.im_plugin.chat_activity_skin.dao.BackgroundConfigDao;
import com.nd.smartcan.frame.exception.DaoException;

public final class BackgroundConfigLoader {
    public static BackgroundConfig loadBackgroundConfig(int rawTimeSeconds) throws DaoException {
        BackgroundConfigDao dao = new BackgroundConfigDao();
        // rawTimeSeconds is sent as the $limit query value.
        return dao.fetchBackgroundConfig(rawTimeSeconds);
    }
}
