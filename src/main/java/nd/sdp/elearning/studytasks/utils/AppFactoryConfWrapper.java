package nd.sdp.elearning.studytasks.utils;

import android.content.Context;

import com.nd.hy.android.configs.data.base.LanguageUtil;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;

/**
 * The study tasks component's settings in the app factory's configuration.
 */
public class AppFactoryConfWrapper {
    private static final String SERVICE_HOST = "elemytask";
    private static final String GATEWAY_HOST = "eforcelearn2";

    private static AppFactoryConfWrapper wrapper;
    private static String componentId;

    private AppFactoryConfWrapper() {
    }

    public static synchronized AppFactoryConfWrapper setComponentId(String id) {
        componentId = id;
        if (wrapper == null) {
            wrapper = new AppFactoryConfWrapper();
        }
        return wrapper;
    }

    /** Throws while setComponentId has not been called. */
    public static synchronized AppFactoryConfWrapper get() throws Exception {
        if (componentId == null) {
            throw new Exception("Please call setComponentId() to initialize Wrapper before get().");
        }
        if (wrapper == null) {
            wrapper = new AppFactoryConfWrapper();
        }
        return wrapper;
    }

    /** The study task service's host (elemytask_host). */
    public String getHostServiceByEframe() {
        return EleConfigPropertyUtils.getServerHost(componentId, SERVICE_HOST, "host");
    }

    /** The compulsory learning gateway's host (eforcelearn2_host). */
    public String getHostGatewayByEframe() {
        return EleConfigPropertyUtils.getServerHost(componentId, GATEWAY_HOST, "host");
    }

    public static String getCurrentLanguage(Context context) {
        return LanguageUtil.getCurrentLanguage(context);
    }
}
