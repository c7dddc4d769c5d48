package nd.sdp.android.im.sdk.group.recommend;

import android.content.Context;
import rx.Observable;

/**
 * Recommended groups: switching the recommendation on and off and joining one.
 */
public interface IRecommendGroupFunction {
    void init(String baseUrl, Context context);
    void logout();
    Observable<Boolean> isEnable();
    Observable<Boolean> disable();
    Observable<Boolean> enable();
    Observable<Boolean> joinGroup(long groupId, long ucId);
}
