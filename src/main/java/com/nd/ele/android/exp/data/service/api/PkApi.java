package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ActionRuleBody;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.pk.PkInfo;
import com.nd.ele.android.exp.data.model.pk.PkPrediction;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * pk api
 */
public interface PkApi {
    /**
     * query format
     */
    String FILTER = "$filter";
    String OFFSET = "$offset";
    String LIMIT = "$limit";
    String ORDER = "$order";
    String RESULT = "$result";
    /**
     * USER_ID and RIVAL_ID are query names for getPkPrediction. PK_ID serves as both a query name
     * there and the path placeholder in URL_PK_SHARE_LINK.
     */
    String USER_ID = "user_id";
    String RIVAL_ID = "rival_id";
    String PK_ID = "pk_id";

    /**
     * Search uses the "$"-prefixed paging names, and offset and limit are always sent as ints.
     */
    String URL_PK_SEARCH = "/v1/pks/search";
    String URL_PK_PREDICTIONS = "/v1/pk_predictions";
    /**
     * This action-rules URL takes a POST body and no exam id in the path. That differs from the
     * GET action_rules endpoints in the gateway APIs.
     */
    String URL_ACTION_RULES = "/v1/action_rules";
    String URL_PK_SHARE_LINK = "/v1/pks/{pk_id}/share_link";

    /**
     * get paged exams
     *
     * @param filter the filter of exams
     * @param offset the offset
     * @param limit  the limit
     * @param order  the sort
     * @param result the properties of exams
     * @return the paged exams
     */
    @GET(URL_PK_SEARCH)
    Observable<PagerContainer<PkInfo>> getPks(@Query(FILTER) String filter
            , @Query(OFFSET) int offset, @Query(LIMIT) int limit, @Query(ORDER) String order, @Query(RESULT) String result);

    /**
     * get pk action rules
     *
     * @return action rules
     */
    @POST(URL_ACTION_RULES)
    Observable<ActionRules> actionRules(@Body ActionRuleBody body);

    /**
     * get pk prediction
     *
     * @return pk prediction
     */
    @GET(URL_PK_PREDICTIONS)
    Observable<PkPrediction> getPkPrediction(@Query(PK_ID) String pkId,
                                             @Query(USER_ID) long userId, @Query(RIVAL_ID) long rivalId);

    /**
     * get pk share link
     *
     * @return pkShareLink
     */
    @GET(URL_PK_SHARE_LINK)
    Observable<PkShareLink> getPkShareLink(@Path(PK_ID) String pkId);
}
