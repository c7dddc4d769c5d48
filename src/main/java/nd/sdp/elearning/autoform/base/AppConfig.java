package nd.sdp.elearning.autoform.base;

import android.content.Context;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Where the form service is: the component's configured host (custom_form_host) in the app's own
 * environment, and the service of another environment when the test page picks one.
 */
public final class AppConfig {
    static final String DEFAULT_HOST = "https://diyform-api.platform.example/v1";
    private static ProtocolConstant.ENV_TYPE sAppEnv;
    private static String sConfiguredHost;
    private static String sHost = DEFAULT_HOST;

    private AppConfig() {
    }

    /** The app's environment and the host configured for it (null: the default). */
    public static void configure(ProtocolConstant.ENV_TYPE appEnv, String configuredHost) {
        sAppEnv = appEnv;
        sConfiguredHost = configuredHost;
    }

    public static void init(ProtocolConstant.ENV_TYPE env, Context context) {
        if (env == sAppEnv && sConfiguredHost != null && !sConfiguredHost.isEmpty()) {
            sHost = sConfiguredHost;
        } else if (env == ProtocolConstant.ENV_TYPE.FORMAL || env == null) {
            sHost = DEFAULT_HOST;
        } else {
            sHost = "https://diyform-api." + env.name().toLowerCase() + ".platform.example/v1";
        }
    }

    public static String getHost() {
        return sHost;
    }
}
