package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ModuleSettings;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.model.pk.PkAnswerResult;
import com.nd.ele.android.exp.data.model.pk.PkDetailV2;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.model.pk.PkUserInfo;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The PK gateway (examplayer_pk_gateway host): a PK's detail, its duels (records), answers and
 * results, the users' standings and the rivals offered.
 */
public interface PkGatewayApi {

    @GET("/v1/pks/{pk_id}/users/{user_id}")
    Observable<PkUser> getPkUser(@Path("pk_id") String pkId, @Path("user_id") long userId);

    @GET("/v1/pk_records/search")
    Observable<PagerContainer<PkRecord>> getPkSearch(@Query(value = "$filter", encodeValue = false) String filter, @Query("$order") String order,
                                                     @Query("$offset") int offset, @Query("$limit") int limit,
                                                     @Query("$result") String result, @Query("role") String role);

    @GET("/v2/pks/{pk_id}/details")
    Observable<PkDetailV2> getPkDetailsV2(@Path("pk_id") String pkId);

    @POST("/v1/pks/{pk_id}/challenges")
    Observable<PkRecord> postPkChallenge(@Path("pk_id") String pkId, @Query("rival_id") long rivalId);

    @GET("/v1/pk_records/{pk_record_id}")
    Observable<PkRecord> getPkRecords(@Path("pk_record_id") String pkRecordId, @Query("seed") Long seed);

    @POST("/v1/pks/{pk_id}/answers")
    Observable<PkAnswer> postPkAnswer(@Path("pk_id") String pkId);

    @GET("/v1/pk_answers/{pk_answer_id}/result")
    Observable<PkAnswerResult> getPkAnswerResult(@Path("pk_answer_id") String pkAnswerId, @Query("seed") Long seed);

    @GET("/v1/pks/{pk_id}/random_match")
    Observable<PkUser> pkRandomMatch(@Path("pk_id") String pkId);

    @GET("/v2/pks/{pk_id}/random_match")
    Observable<List<PkRandomUser>> pkRandomMatchV2(@Path("pk_id") String pkId, @Query("pair_count") int pairCount);

    @GET("/v1/users/pk_infos")
    Observable<PkUserInfo> getCurrentUserPkInfos();

    @GET("/v1/projects/{project_id}/module_settings")
    Observable<ModuleSettings> getModuleSettings(@Path("project_id") int projectId);
}
