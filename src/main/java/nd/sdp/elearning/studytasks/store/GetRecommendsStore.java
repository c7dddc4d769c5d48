/*
 * Fetches the recommendation banner through the client API, checks it and stores it in the local
 * database tagged with the current user id, while bindList reads back the row stored for that same
 * user. Saving runs as a side effect inside the stream, before the banner reaches subscribers.
 */
package nd.sdp.elearning.studytasks.store;

import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import nd.sdp.elearning.studytasks.module.RecommendsBannerVo;
import nd.sdp.elearning.studytasks.module.RecommendsBannerVo_Table;
import nd.sdp.elearning.studytasks.request.exception.EmptyDataException;
import nd.sdp.elearning.studytasks.store.base.BaseClientStore;
import nd.sdp.elearning.studytasks.utils.SqlFromUtil;

import rx.Observable;
import rx.functions.Action1;

public class GetRecommendsStore extends BaseClientStore {

    public GetRecommendsStore() {
    }

    public static GetRecommendsStore get() {
        return new GetRecommendsStore();
    }

    public Observable<RecommendsBannerVo> getRecommendsBannerVo() {
        return getClientApi().getRecommendsBanner()
                .doOnNext(new Action1<RecommendsBannerVo>() {
                    @Override
                    public void call(RecommendsBannerVo recommendsBannerVo) {
                        // Throwing inside doOnNext sends the stream to onError, so a null banner
                        // or a null items list is neither saved nor emitted.
                        if (recommendsBannerVo == null || recommendsBannerVo.getItems() == null) {
                            throw new EmptyDataException();
                        }

                        save(recommendsBannerVo);
                    }
                });
    }

    public void save(RecommendsBannerVo recommendsBannerVo) {
        // The user id is turned into a String with + "", the same form createQuery compares
        // user_id against.
        recommendsBannerVo.setUserId(UCManagerUtil.getUserId() + "");
        DbflowBrite.save(recommendsBannerVo);

    }

    private BaseModelQueriable<RecommendsBannerVo> createQuery() {

        return SqlFromUtil.from(RecommendsBannerVo.class)
                .where(RecommendsBannerVo_Table.user_id.eq(UCManagerUtil.getUserId()+""));

    }

    public Observable<RecommendsBannerVo> bindList() {

        return DbflowBrite
                .Query
                .from("eleTaskDatabase", "RecommendsBannerVo", RecommendsBannerVo.class)
				.sql(createQuery().getQuery())
				.querySingle();

    }
}
