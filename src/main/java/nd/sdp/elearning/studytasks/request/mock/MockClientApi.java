/*
 * ClientApi implementation for mock data, built on BaseMockData with a Context for asset reads;
 * getRecommendsBanner returns null rather than an Observable.
 */
package nd.sdp.elearning.studytasks.request.mock;

import android.content.Context;

import nd.sdp.elearning.studytasks.module.RecommendsBannerVo;
import nd.sdp.elearning.studytasks.request.ClientApi;

import rx.Observable;

public class MockClientApi extends BaseMockData implements ClientApi {

    public MockClientApi(Context context) {
        super(context);
    }

	@Override
	public Observable<RecommendsBannerVo> getRecommendsBanner() {
		return null;
	}
}
