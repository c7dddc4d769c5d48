package com.nd.sdp.android.elesubscription.remote;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.elesubscription.component.EleSubscriptionComponent;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * The subscription server's client, at the component's channel_host, signed in as the current
 * user.
 */
public final class RetrofitFactory {

    private static final String CHANNEL_HOST = "channel_host";

    private RetrofitFactory() {
    }

    public static <T> T createService(Class<T> service) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getServiceBean(EleSubscriptionComponent.COMPONENT_ID);
        String host = bean == null ? "" : bean.getProperty(CHANNEL_HOST, "");
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return new RestAdapter.Builder()
                .setEndpoint(host)
                .setClient(new UcClient())
                .setConverter(new JacksonConverter(mapper))
                .build()
                .create(service);
    }
}
