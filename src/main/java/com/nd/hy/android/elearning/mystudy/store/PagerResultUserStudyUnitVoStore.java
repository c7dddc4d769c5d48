/*
 * Fetches paged study-unit lists from remote APIs as RxJava Observables, caches the first page of
 * each list in the local database, and lets callers read the cached page back as an Observable.
 * The three fetch methods pair with three bind methods: getUserStudyList with bindWithoutExam,
 * getUserStudyUnitVoListWithoutExam with bindStudyList, and getUserStudyUnitVoListOnlyExam with
 * bindOnlyExam. Each pair shares a row key built from the current user id, a group name and the
 * status. The save and query helpers must therefore build identical keys, or the cached rows will
 * not be found.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo_Table;
import com.nd.hy.android.elearning.mystudy.store.base.BaseMyStudyStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

public class PagerResultUserStudyUnitVoStore extends BaseMyStudyStore
{

    /**
     * Builds a new store on every call; instances hold no fields, so nothing is shared between
     * them.
     */
    public static PagerResultUserStudyUnitVoStore get()
    {
        return new PagerResultUserStudyUnitVoStore();
    }

    /**
     * The cache group is unitType and businessType joined directly, e.g. "course" and "train" give
     * "coursetrain"; bindWithoutExam must be called with that same joined string and the same
     * status.
     */
    public Observable<PagerResultUserStudyUnitVo> getUserStudyList(final int status, final String unitType, final String businessType, final int size, final int page)
    {
        return getClientApi().getUserStudyList(UCManagerUtil.getUserId(), status, unitType, businessType, size, page)
                .doOnNext(new Action1<PagerResultUserStudyUnitVo>()
                {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo)
                    {
                        // Only page 0 is written to the cache, so later pages pass through without
                        // replacing the stored first page; a null response is skipped.
                        if (pagerResultUserStudyUnitVo != null && page == 0)
                        {
                            saveDataWithoutExam(pagerResultUserStudyUnitVo, unitType + businessType, status);
                        }
                    }
                });
    }

    /**
     * Uses the service API rather than the client API; the status array is flattened into the
     * cache key by getStringFromIntArray.
     */
    public Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListWithoutExam
    (final int[] status, final String groupName, final int size, final int page)
    {
        return getServiceClientApi().getUserStudyUnitVoListWithoutExamByGroupName(UCManagerUtil.getUserId(), status, groupName, size,
                page)
                .doOnNext(new Action1<PagerResultUserStudyUnitVo>()
                {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo)
                    {
                        if (pagerResultUserStudyUnitVo != null && page == 0)
                        {
                            saveData(pagerResultUserStudyUnitVo, groupName, status);
                        }
                    }
                });
    }

    /**
     * Caching for this list keys rows by user id and group name only, with no status component.
     */
    public Observable getUserStudyUnitVoListOnlyExam(String groupName, final int size, final int page)
    {
        return getServiceClientApi().getUserStudyUnitVoListOnlyExamByGroupName(UCManagerUtil.getUserId(), groupName, size, page)
                .doOnNext(new Action1<PagerResultUserStudyUnitVo>()
                {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo)
                    {
                        if (pagerResultUserStudyUnitVo != null && page == 0)
                        {
                            saveDataOnlyExam(pagerResultUserStudyUnitVo, groupName);
                        }
                    }
                });
    }

    /**
     * Sets did to user id plus group name, e.g. "u1" and "exam" give "u1exam", matching
     * createQueryOnlyExam; status is left as received from the server.
     */
    private void saveDataOnlyExam(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, String groupName)
    {
        pagerResultUserStudyUnitVo.setDid(UCManagerUtil.getUserId() + groupName);
        pagerResultUserStudyUnitVo.setUnitType(groupName);
        DbflowBrite.save(pagerResultUserStudyUnitVo);
    }

    /**
     * Key example: user "u1", group "coursetrain" and status 2 give did "u1coursetrain2" and
     * status "2"; createQueryWithOutExam filters on both of these values.
     */
    private void saveDataWithoutExam(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, String groupName, int status)
    {
        pagerResultUserStudyUnitVo.setDid(UCManagerUtil.getUserId() + groupName + status);
        pagerResultUserStudyUnitVo.setStatus(String.valueOf(status));
        pagerResultUserStudyUnitVo.setUnitType(groupName);
        DbflowBrite.save(pagerResultUserStudyUnitVo);
    }

    /**
     * Filters on both did and the status text, so a row is found here only if it was saved with
     * the same status value.
     */
    private BaseModelQueriable<PagerResultUserStudyUnitVo> createQueryWithOutExam(String groupName, int status)
    {
        return new Select()
                .from(PagerResultUserStudyUnitVo.class)
                .where(PagerResultUserStudyUnitVo_Table.did.eq(UCManagerUtil.getUserId() + groupName + status),
                        PagerResultUserStudyUnitVo_Table.status.eq(String.valueOf(status)));
    }

    private BaseModelQueriable<PagerResultUserStudyUnitVo> createQueryOnlyExam(String groupName)
    {
        return new Select()
                .from(PagerResultUserStudyUnitVo.class)
                .where(PagerResultUserStudyUnitVo_Table.did.eq(UCManagerUtil.getUserId() + groupName));
    }

    /**
     * Reads a single row from the pager_result_user_study_unit_vo table of MyStudyDatabase, using
     * the SQL text of the DBFlow select, and exposes it as an Observable through DbflowBrite.
     */
    public Observable<PagerResultUserStudyUnitVo> bindWithoutExam(String groupName, int status)
    {
        return DbflowBrite.Query.from("MyStudyDatabase", "pager_result_user_study_unit_vo", PagerResultUserStudyUnitVo.class)
                .sql(createQueryWithOutExam(groupName, status).getQuery())
                .querySingle();
    }

    public Observable<PagerResultUserStudyUnitVo> bindOnlyExam(String groupName)
    {
        return DbflowBrite.Query.from("MyStudyDatabase", "pager_result_user_study_unit_vo", PagerResultUserStudyUnitVo.class)
                .sql(createQueryOnlyExam(groupName).getQuery())
                .querySingle();
    }

    /**
     * Pairs with getUserStudyUnitVoListWithoutExam; pass the same group name and the same status
     * array, in the same order, that the fetch used.
     */
    public Observable<PagerResultUserStudyUnitVo> bindStudyList(String groupName, int[] status)
    {
        return DbflowBrite.Query.from("MyStudyDatabase", "pager_result_user_study_unit_vo", PagerResultUserStudyUnitVo.class)
                .sql(createQuery(groupName, status).getQuery())
                .querySingle();
    }

    private BaseModelQueriable<PagerResultUserStudyUnitVo> createQuery(String groupName, int[] status)
    {
        return new Select()
                .from(PagerResultUserStudyUnitVo.class)
                .where(PagerResultUserStudyUnitVo_Table.did.eq(UCManagerUtil.getUserId() + groupName + getStringFromIntArray(status)),
                        PagerResultUserStudyUnitVo_Table.status.eq(getStringFromIntArray(status)));
    }

    /**
     * Concatenates the decimal text of each element in order with no separator, e.g. {1, 3} gives
     * "13" and an empty array gives ""; status must be non-null because its length is read.
     */
    private String getStringFromIntArray(int[] status)
    {
        String keyStatus = "";
        int statusSize = status.length;
        for (int i = 0; i < statusSize; i++)
        {
            keyStatus = keyStatus + status[i];
        }
        return keyStatus;
    }

    /**
     * 保存的数据要加键值进行区分
     */
    private void saveData(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, String groupName, int[] status)
    {
        // Writes did as user id + group + flattened status to match createQuery, e.g. "u1",
        // "study" and {1, 3} give "u1study13".
        pagerResultUserStudyUnitVo.setDid(UCManagerUtil.getUserId() + groupName + getStringFromIntArray(status));
        pagerResultUserStudyUnitVo.setStatus(getStringFromIntArray(status));
        pagerResultUserStudyUnitVo.setUnitType(groupName);
        DbflowBrite.save(pagerResultUserStudyUnitVo);
    }
}
