/*
 * Fetches one user task from the gateway API, saves it to the local database when present, and
 * lets bind read a stored task back for the current user. A null response fails the stream through
 * an EmptyDataException thrown in doOnNext.
 */
package nd.sdp.elearning.studytasks.store;

import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import nd.sdp.elearning.studytasks.module.UserTaskVo;
import nd.sdp.elearning.studytasks.module.UserTaskVo_Table;
import nd.sdp.elearning.studytasks.request.exception.EmptyDataException;
import nd.sdp.elearning.studytasks.store.base.BaseClientStore;
import nd.sdp.elearning.studytasks.utils.SqlFromUtil;

import rx.Observable;
import rx.functions.Action1;

public class GetUserTaskVoStore extends BaseClientStore {

    public GetUserTaskVoStore() {
    }

    public static GetUserTaskVoStore get() {
        return new GetUserTaskVoStore();
    }

    public Observable<UserTaskVo> getUserTaskVo(final String userTaskId) {

        return getGatewayClientApi().getUserTaskVo(userTaskId).doOnNext(new Action1<UserTaskVo>() {
            @Override
            public void call(UserTaskVo userTaskVo) {
                if (userTaskVo == null) {
                    throw new EmptyDataException();
                }

                save(userTaskVo);
            }
        });
    }

    private void save(UserTaskVo userTaskVo) {

        if (userTaskVo != null) {
            // No user id is set before saving, so bind only finds this row if the model already
            // carries a user_id matching the current user.
            userTaskVo.save();
        }

    }


    private BaseModelQueriable<UserTaskVo> createQuery(String taskId) {

        return SqlFromUtil.from(UserTaskVo.class)
                .where(UserTaskVo_Table.user_id.eq(Long.parseLong(UCManagerUtil.getUserId())))
                .and(UserTaskVo_Table.task_id.eq(String.valueOf(taskId)));

    }

    public Observable<UserTaskVo> bind(String userTaskId) {
        return DbflowBrite
                .Query
                .from("eleTaskDatabase", "user_task_vo", UserTaskVo.class)
                .sql(createQuery(userTaskId).getQuery())
                .querySingle();

    }

}
