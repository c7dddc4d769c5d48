/*
 * Converts a JSON string to TokenInfo, returning null for empty input or when parsing fails with
 * ResourceException.
 */
package nd.sdp.android.im.core.common.token;

import android.text.TextUtils;

import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

public final class TokenConverter {
    private TokenConverter() {
    }

    public static TokenInfo jsonToTokenInfo(String json) {
        TokenInfo info = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Parse errors are printed and swallowed, so callers must treat null as failure,
                // as GroupTokenGetter does.
                info = ClientResourceUtils.stringToObj(json, TokenInfo.class);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }

        return info;
    }
}
