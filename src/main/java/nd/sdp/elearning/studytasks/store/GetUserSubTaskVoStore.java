/*
 * Loads the sub-tasks of one task from the gateway API and mirrors them in the local database for
 * the current user, replacing whatever was stored for that task; bind reads the stored rows back
 * for the same user and task. A null response fails the stream, while an empty list clears the
 * task's stored rows.
 */
package nd.sdp.elearning.studytasks.store;

import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import nd.sdp.elearning.studytasks.db.EleTaskDatabase;
import nd.sdp.elearning.studytasks.module.UserSubTaskVo;
import nd.sdp.elearning.studytasks.module.UserSubTaskVo_Table;
import nd.sdp.elearning.studytasks.request.exception.EmptyDataException;
import nd.sdp.elearning.studytasks.store.base.BaseClientStore;
import nd.sdp.elearning.studytasks.utils.SqlFromUtil;

import rx.Observable;
import rx.functions.Action1;

public class GetUserSubTaskVoStore extends BaseClientStore {

    public GetUserSubTaskVoStore() {
    }

    public static GetUserSubTaskVoStore get() {
        return new GetUserSubTaskVoStore();
    }

    public Observable<List<UserSubTaskVo>> getUserSubTaskVo(final String taskId) {
        return getGatewayClientApi().getUserSubTaskVo(taskId).doOnNext(new Action1<List<UserSubTaskVo>>() {
            @Override
            public void call(List<UserSubTaskVo> userSubTaskVoList) {
                if (userSubTaskVoList == null) {
                    throw new EmptyDataException();
                }

                saveToDisk(userSubTaskVoList, taskId);
            }
        });

    }

    public void saveToDisk(List<UserSubTaskVo> data, String taskId) {

        // Delete and save share one transaction: if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows stay.
        if(data.size()>0) {
            DatabaseDefinition definition = FlowManager.getDatabase(EleTaskDatabase.class);
            DatabaseWrapper database = definition.getWritableDatabase();
            database.beginTransaction();
            try {

                deleteIfExist(taskId);

                for(UserSubTaskVo userSubTaskVo : data) {
                    // Long.parseLong throws NumberFormatException if the current user id is not
                    // numeric, which ends the transaction without committing.
                    userSubTaskVo.setUserId(Long.parseLong(UCManagerUtil.getUserId()));
                    userSubTaskVo.setSubTaskId(userSubTaskVo.getSubTaskId());
                }

                DbflowBrite.save(UserSubTaskVo.class, data);


                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }else if(data.size() ==0){
            // An empty response only clears the task's stored rows, outside any transaction.
            deleteIfExist(taskId);
        }


    }

    private void deleteIfExist(String taskId) {
        // Rows are loaded with the same user and task filter as bind and deleted one by one; a
        // null or empty result deletes nothing.
        List<UserSubTaskVo> userSubTaskVos = createQuery(taskId).queryList();
        if (userSubTaskVos != null && userSubTaskVos.size() > 0) {
            for (UserSubTaskVo userSubTaskVo : userSubTaskVos) {
                userSubTaskVo.delete();
            }
        }
    }


    private BaseModelQueriable<UserSubTaskVo> createQuery(String taskId) {

        return SqlFromUtil.from(UserSubTaskVo.class)
                .where(UserSubTaskVo_Table.user_id.eq(Long.valueOf(UCManagerUtil.getUserId())))
                .and(UserSubTaskVo_Table.task_id.eq(taskId));

    }

    /**
     * Reads through DbflowBrite with the SQL from createQuery, so only rows whose user_id and
     * task_id match are returned.
     */
    public Observable<List<UserSubTaskVo>> bind(String taskId) {
        return DbflowBrite
                .Query
                .from("eleTaskDatabase", "user_sub_task_vo", UserSubTaskVo.class)
                .sql(createQuery(taskId).getQuery())
                .queryModels();

    }

}
