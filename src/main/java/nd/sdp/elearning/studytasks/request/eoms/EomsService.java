/*
 * Builds one shared Retrofit client for the EOMS API, with the base URL read from a component's
 * service config bean and a tenant id header read from its component config bean. The component id
 * falls back to COMPONENT_ID when unset. All state is static and filled on demand; sApi is built
 * once, so setComponentId must run before the first getApi call for the endpoint to follow that
 * component.
 */
package nd.sdp.elearning.studytasks.request.eoms;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import com.nd.hy.android.frame.data.converter.JsonConverter;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class EomsService {
	private final static String COMPONENT_ID = "com.nd.sdp.component.ele-compulsory-learning-business";

	private static final String EOMS_HOST = "eoms_host";

	private final static String FORMAL_URL = "https://eoms-api.example";
	private static String mUrl;

	private static EomsApi sApi;

	private final static String TENANT_ID = "tenantId";
	private static String tenantId;

	private static String componentId;

	private EomsService() {
	}

	public static void setComponentId(String componentId) {
		EomsService.componentId = componentId;
	}

	public static void initUrl() {
		if (TextUtils.isEmpty(componentId)) {
			componentId = COMPONENT_ID;
		}
		initUrl(componentId);
	}

	public static void initUrl(String componentId) {

		IConfigBean serviceConfigBean = getServiceBean( componentId);
		if (serviceConfigBean != null) {
			// FORMAL_URL is passed as the default for a missing eoms_host key.
			mUrl = serviceConfigBean.getProperty(EOMS_HOST, FORMAL_URL);
			Log.d("EmosService", "value:" + mUrl);
		}

		// Also covers a null service bean and an empty configured value, so mUrl is never left
		// empty after this method.
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = FORMAL_URL;
		}
	}

	public static void initTenantId() {
		if (TextUtils.isEmpty(componentId)) {
			componentId = COMPONENT_ID;
		}
		initTenantId(componentId);
	}

	public static void initTenantId(String componentId) {
		IConfigBean componentBean = getComponentBean(componentId);
		if (componentBean != null) {
			// With a null bean tenantId is left as it was, possibly null.
			tenantId = componentBean.getProperty(TENANT_ID, "");
		}
	}

	/**
	 * Once sApi exists it is returned as is; later changes to mUrl, componentId or the config do
	 * not reach the endpoint.
	 */
	public static EomsApi getApi() {
		if (sApi == null) {
			if (TextUtils.isEmpty(mUrl)) {
				initUrl();
			}

			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(mUrl)
					.setClient(new UcOkClient())
					.setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
					.setRequestInterceptor(new RequestInterceptor() {
						@Override
						public void intercept(RequestFacade request) {
							// Runs per request, so while the tenant id stays empty the config
							// lookup repeats on every call.
							if (TextUtils.isEmpty(tenantId)) {
								initTenantId();
							}
							request.addHeader("sdp-tenant-id", tenantId);
						}
					})
					.build();

			sApi = restAdapter.create(EomsApi.class);
		}

		return sApi;
	}

    private static IConfigBean getServiceBean(String componentId) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        return configManager.getServiceBean(componentId);
    }

    private static IConfigBean getComponentBean(String componentId) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        return configManager.getComponentConfigBean(componentId);
    }
}
