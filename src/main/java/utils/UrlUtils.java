package utils;

import android.util.Patterns;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * URLs of the social components.
 */
public final class UrlUtils {

    private static final String TAG = "UrlUtils";

    /** A web address within a text. */
    public static final Pattern WEB_URL = Patterns.WEB_URL;

    private UrlUtils() {
    }

    /**
     * The url with the parameters added to its query ("?" or "&" as the url needs); the url as
     * it is when there are none.
     */
    public static String appendExtInfoAfterUrl(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(hasQuery ? '&' : '?').append(entry.getKey()).append('=').append(entry.getValue());
            hasQuery = true;
        }
        return builder.toString();
    }

    /**
     * The name of the current user's organization (read from the user center, so not on the main
     * thread); null when there is no user or it cannot be read.
     */
    public static String getNewOrgName() {
        try {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser == null || currentUser.getUser() == null) {
                return null;
            }
            Organization organization = currentUser.getUser().getOrganization();
            return organization == null ? null : organization.getOrgName();
        } catch (Exception e) {
            Logger.w(TAG, "getNewOrgName: " + e.getMessage());
            return null;
        }
    }
}
