package nd.sdp.elearning.studytasks.request;

import nd.sdp.elearning.studytasks.module.RecommendsBannerVo;
import retrofit.http.GET;
import rx.Observable;

/**
 * The study task service (elemytask_host).
 */
public interface ClientApi {

    /** The banners recommended above the task list. */
    @GET("/v1/recommends/banners")
    Observable<RecommendsBannerVo> getRecommendsBanner();
}
