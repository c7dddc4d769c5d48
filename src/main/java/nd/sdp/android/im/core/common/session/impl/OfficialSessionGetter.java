/*
 * Loads an official-account session from the server, reading the key as a numeric account id. A
 * ResourceException is logged and yields null.
 */
package nd.sdp.android.im.core.common.session.impl;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.core.OfficialAccountHttpCom;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * 公众号会话获取器
 *
 */
public class OfficialSessionGetter extends AbstractSessionGetter {

    private static final String TAG = "OfficialSessionGetter";

    @Override
    ISession loadSessionFromServer(String key) {
        ISession session = null;
        // Parsing happens outside the try block, so a non-numeric key such as "abc" throws
        // NumberFormatException to the caller rather than returning null.
        long aid = Long.parseLong(key);

        try {
            session = OfficialAccountHttpCom.getInstance().getOfficialAccountSession(aid);
        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e(TAG, "doGetSessionFromServer from " + key + " error:" + e.getMessage());
        }

        return session;
    }
}
