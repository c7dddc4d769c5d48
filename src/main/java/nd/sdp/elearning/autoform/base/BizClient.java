package nd.sdp.elearning.autoform.base;

import java.util.List;
import java.util.Map;

import nd.sdp.common.leaf.core.util.RetrofitUtil;
import nd.sdp.elearning.autoform.model.AgentRequest;
import nd.sdp.elearning.autoform.model.Area;
import nd.sdp.elearning.autoform.model.BizForm;
import nd.sdp.elearning.autoform.model.County;
import nd.sdp.elearning.autoform.model.DictData;
import nd.sdp.elearning.autoform.model.FileSession;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The form service's REST interface, built once for the host of {@link AppConfig} (signed as the
 * user); {@link #invalid()} has it built again after the host changed.
 */
public final class BizClient {
    private static Api sApi;

    private BizClient() {
    }

    public static synchronized Api getApi() {
        if (sApi == null) {
            String host = AppConfig.getHost();
            sApi = RetrofitUtil.buildRetrofit(host.endsWith("/") ? host : host + "/").create(Api.class);
        }
        return sApi;
    }

    public static synchronized void invalid() {
        sApi = null;
    }

    public interface Api {
        /** A form's definition, by its code. */
        @GET("forms/{code}")
        Observable<BizForm> getForm(@Path("code") String code);

        /** A form's saved data. */
        @GET("forms/{code}/datas/{id}")
        Observable<Map<String, Object>> getData(@Path("code") String code, @Path("id") String id);

        /** Saves a new data of the form; the answer holds its id. */
        @POST("forms/{code}/datas")
        Observable<Map<String, Object>> postData(@Path("code") String code, @Body Map<String, Object> body);

        /** Replaces a saved data. */
        @PUT("forms/{code}/datas/{id}")
        Observable<Void> putData(@Path("code") String code, @Path("id") String id, @Body Map<String, Object> body);

        /** Fetches a field's external dictionary through the service. */
        @POST("agent")
        Observable<List<DictData>> agentData(@Body AgentRequest request);

        /** The provinces with their cities. */
        @GET("areas")
        Observable<List<Area>> getAllAreas();

        @GET("areas/provinces")
        Observable<List<Area>> getProvinces();

        @GET("areas/{state}/cities")
        Observable<List<Area>> getCities(@Path("state") String state);

        @GET("areas/{city}/counties")
        Observable<List<County>> getCounties(@Path("city") String city);

        /** An upload session of the content service for a file field. */
        @GET("upload_session")
        Observable<FileSession> getFileSession();
    }
}
