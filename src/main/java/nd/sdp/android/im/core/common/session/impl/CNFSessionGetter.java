/*
 * Fetches a group session from the server for the given key through GetCNFSessionDao. Failures are
 * logged and return null instead of propagating.
 */
package nd.sdp.android.im.core.common.session.impl;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.dao.GetCNFSessionDao;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * cnf 群会话获取器
 *
 */
public class CNFSessionGetter extends AbstractSessionGetter {
    private static final String TAG = "CNFSessionGetter";

    @Override
    ISession loadSessionFromServer(String key) {
        ISession cnfSession = null;
        try {
            // Any exception caught here, runtime ones included, leaves cnfSession null, so callers
            // only ever see a session or null.
            cnfSession = new GetCNFSessionDao(key).get(null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "doGetSessionFromServer from " + key + " error:" + e.getMessage());
        }

        return cnfSession;
    }
}
