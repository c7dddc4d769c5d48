package nd.sdp.android.im.contact.psp.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * Where the official account side of the SDK gets its operators and its server (PSP_URL).
 */
public final class OAComFactory {
    private static final Map<String, OfficialAccountOperator> OPERATORS = new ConcurrentHashMap<>();

    private OAComFactory() {
    }

    /** The official account operator of a user, made once per user. */
    public static OfficialAccountOperator getPspOperator(Context context, String uri) {
        String key = uri == null ? "" : uri;
        synchronized (OPERATORS) {
            OfficialAccountOperator operator = OPERATORS.get(key);
            if (operator == null) {
                operator = new OfficialAccountOperatorImpl(context, uri);
                OPERATORS.put(key, operator);
            }
            return operator;
        }
    }

    public static String getmBaseUrl() {
        return EnvironmentConfig.getPspUrl();
    }
}
