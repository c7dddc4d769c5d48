package nd.sdp.elearning.studytasks.request.eoms;

import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * The operation management service (eoms_host): the user's data synchronized after a login.
 */
public interface EomsApi {

    @POST("/v1/users/{user_id}/actions/sync")
    Observable<Void> syncUser(@Path("user_id") String userId);
}
