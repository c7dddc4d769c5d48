package nd.sdp.elearning.studytasks.request;

import java.util.List;

import nd.sdp.elearning.studytasks.module.BaseListEntity;
import nd.sdp.elearning.studytasks.module.PagerResultUserTaskVo;
import nd.sdp.elearning.studytasks.module.UserLearningTaskVo;
import nd.sdp.elearning.studytasks.module.UserSubTaskVo;
import nd.sdp.elearning.studytasks.module.UserTaskVo;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The compulsory learning gateway (eforcelearn2_host): the current user's tasks.
 */
public interface GatewayClientApi {

    /** A page of the user's learning tasks of a status (the older task list). */
    @GET("/v1/users/learning_tasks")
    Observable<BaseListEntity<UserLearningTaskVo>> getUserTasks(@Header("X-Learning-User") String user,
                                                                @Query("status") int status,
                                                                @Query("page") int pageIndex,
                                                                @Query("size") int pageSize);

    /** A page of the user's tasks of a status. */
    @GET("/v1/user_tasks")
    Observable<PagerResultUserTaskVo> getPagerResultUserTaskVo(@Query("status") int userTaskStatus,
                                                               @Query("offset") int offset,
                                                               @Query("limit") int limit);

    @GET("/v1/user_tasks/{task_id}")
    Observable<UserTaskVo> getUserTaskVo(@Path("task_id") String taskId);

    @GET("/v1/user_tasks/{task_id}/sub_tasks")
    Observable<List<UserSubTaskVo>> getUserSubTaskVo(@Path("task_id") String taskId);

    /** Marks the task read by the user. */
    @PUT("/v1/user_tasks/{task_id}/actions/read")
    Observable<Void> setReadStatus(@Path("task_id") String taskId);
}
