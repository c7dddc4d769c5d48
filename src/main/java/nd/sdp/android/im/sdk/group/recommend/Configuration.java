package nd.sdp.android.im.sdk.group.recommend;

import android.content.Context;

/**
 * The settings of the recommended groups: the address of their service, set at init.
 */
public final class Configuration {
    private static final Configuration INSTANCE = new Configuration();

    private String baseUrl;

    private Configuration() {
    }

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public void init(String baseUrl, Context context) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
