package nd.sdp.elearning.studytasks.request;

import com.nd.hy.android.commons.data.ObjectMapperUtils;

import com.nd.hy.android.frame.data.converter.JsonConverter;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Builds the REST interfaces of the study tasks on a host.
 */
public final class ClientApiGenerator {

    private ClientApiGenerator() {
    }

    public static <T> T buildApi(Class<T> api, String baseUrl, RequestInterceptor interceptor, Client client) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .build()
                .create(api);
    }
}
