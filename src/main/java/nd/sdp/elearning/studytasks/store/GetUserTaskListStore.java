/*
 * Fetches one page of the current user's learning tasks for a status, stores the pages accumulated
 * so far under a key of user id and status, and emits only the fetched page. bindList reads the
 * accumulated entity for a status back from the database. Page 0 is saved with only its own items,
 * and any later page is appended to the stored items.
 */
package nd.sdp.elearning.studytasks.store;

import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import nd.sdp.elearning.studytasks.module.BaseListEntity;
import nd.sdp.elearning.studytasks.module.UserLearningTaskEntity;
import nd.sdp.elearning.studytasks.module.UserLearningTaskEntity_Table;
import nd.sdp.elearning.studytasks.module.UserLearningTaskVo;
import nd.sdp.elearning.studytasks.request.exception.EmptyDataException;
import nd.sdp.elearning.studytasks.store.base.BaseClientStore;
import nd.sdp.elearning.studytasks.utils.SqlFromUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GetUserTaskListStore extends BaseClientStore {

	public GetUserTaskListStore() {
	}

	public static GetUserTaskListStore get() {
		return new GetUserTaskListStore();
	}

	public Observable<UserLearningTaskEntity> getUserTasks(final int taskStatus, final int pageIndex, int pageSize) {
		return getGatewayClientApi()
				.getUserTasks("User user_id=" + UCManagerUtil.getUserId(), taskStatus, pageIndex, pageSize)
				.doOnNext(new Action1<BaseListEntity<UserLearningTaskVo>>() {
					@Override
					public void call(BaseListEntity<UserLearningTaskVo> baseListEntity) {
						// A null wrapper or null list fails the stream before anything is saved.
						if (baseListEntity == null || baseListEntity.getListData() == null) {
							throw new EmptyDataException();
						}
						UserLearningTaskEntity userLearningTaskEntity = new UserLearningTaskEntity();
						userLearningTaskEntity.setItems(baseListEntity.getListData());
						save(userLearningTaskEntity, taskStatus, pageIndex);
					}
				}).map(new Func1<BaseListEntity<UserLearningTaskVo>, UserLearningTaskEntity>() {
					@Override
					public UserLearningTaskEntity call(BaseListEntity<UserLearningTaskVo> baseListEntity) {
						UserLearningTaskEntity userLearningTaskEntity = new UserLearningTaskEntity();
						userLearningTaskEntity.setItems(baseListEntity.getListData());
						return userLearningTaskEntity;
					}
				});
	}

	public void save(UserLearningTaskEntity data, int taskStatus, int pageIndex) {
        // Key example: user 123 with status 2 gives "123-2", the same value createQuery filters
        // on, so each status has its own stored entity.
        data.setUserId(UCManagerUtil.getUserId()+"-"+taskStatus);

        // Example: 10 items stored and a page of 10 at pageIndex 1 gives 20 saved; with no stored
        // row or a null item list, only the new page is saved.
        if (pageIndex > 0) {
            UserLearningTaskEntity keep = createQuery(taskStatus).querySingle();
			if (keep != null) {
				List<UserLearningTaskVo> list = keep.getItems();
				if (list != null) {
					// The new page is appended to the stored items, which are then saved in full.
					list.addAll(data.getItems());
					data.setItems(list);
				}
			}
		}
        DbflowBrite.save(data);
	}

	private BaseModelQueriable<UserLearningTaskEntity> createQuery(int taskStatus) {
		return SqlFromUtil.from(UserLearningTaskEntity.class).where(
				UserLearningTaskEntity_Table.user_id.eq(UCManagerUtil.getUserId() + "-" + taskStatus));
	}

	public Observable<UserLearningTaskEntity> bindList(int taskStatus) {
		return DbflowBrite
				.Query
				.from("eleTaskDatabase", "UserLearningTaskEntity", UserLearningTaskEntity.class)
				.sql(createQuery(taskStatus)
				.getQuery())
				.querySingle();
	}
}
