/*
 * Fetches a page of user tasks for a status with an offset and limit, saves it under a did key
 * built from the current user id and status, and lets bindList read that saved page back. Each
 * page is stored as received, without merging earlier pages.
 */
package nd.sdp.elearning.studytasks.store;

import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import nd.sdp.elearning.studytasks.module.PagerResultUserTaskVo;
import nd.sdp.elearning.studytasks.module.PagerResultUserTaskVo_Table;
import nd.sdp.elearning.studytasks.request.exception.EmptyDataException;
import nd.sdp.elearning.studytasks.store.base.BaseClientStore;
import nd.sdp.elearning.studytasks.utils.SqlFromUtil;

import rx.Observable;
import rx.functions.Action1;

public class PagerResultUserTaskVoStore extends BaseClientStore {

    public PagerResultUserTaskVoStore() {
    }

    public static PagerResultUserTaskVoStore get() {
        return new PagerResultUserTaskVoStore();
    }

    public Observable<PagerResultUserTaskVo> getPagerResultUserTaskVo(final int userTaskStatus, int offset, int limit) {

        return getGatewayClientApi().getPagerResultUserTaskVo(userTaskStatus, offset, limit).doOnNext(new Action1<PagerResultUserTaskVo>() {
            @Override
            public void call(PagerResultUserTaskVo pagerResultUserTaskVo) {
                // A null result or a null items list fails the stream and skips saving.
                if (pagerResultUserTaskVo == null || pagerResultUserTaskVo.getItems() == null) {
                    throw new EmptyDataException();
                }

                save(pagerResultUserTaskVo, userTaskStatus);
            }
        });
    }

    private void save(PagerResultUserTaskVo pagerResultUserTaskVo, int userTaskStatus) {

        if (pagerResultUserTaskVo != null && pagerResultUserTaskVo.getItems() != null) {
            // did is plain string concatenation with no separator: user "123" with status 2 gives
            // "1232", the same value createQuery filters on.
            pagerResultUserTaskVo.setDid(UCManagerUtil.getUserId() + userTaskStatus);
            pagerResultUserTaskVo.save();
        }
    }


    private BaseModelQueriable<PagerResultUserTaskVo> createQuery(int userTaskStatus) {

        return SqlFromUtil.from(PagerResultUserTaskVo.class)
                .where(PagerResultUserTaskVo_Table.did.eq(UCManagerUtil.getUserId() + userTaskStatus));

    }

    public Observable<PagerResultUserTaskVo> bindList(int userTaskStatus) {
        return DbflowBrite
                .Query
                .from("eleTaskDatabase", "pager_result_user_task_vo", PagerResultUserTaskVo.class)
                .sql(createQuery(userTaskStatus).getQuery())
                .querySingle();

    }

}
