package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo_Table;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.base.BaseMyStudyStore;
import com.nd.hy.android.elearning.mystudy.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

/**
 * What the continue-study reminder shows: fetched for a query status and cached per user (the
 * status joins the key, as the other stores of this module do).
 */
public class ContinueStudyStore extends BaseMyStudyStore {

    public static ContinueStudyStore get() {
        return new ContinueStudyStore();
    }

    public Observable<EleContinueStudyInfo> requestContinueStudyInfo(final int queryStatus) {
        return getClientApi().getContinueStudyInfo(queryStatus)
                .doOnNext(new Action1<EleContinueStudyInfo>() {
                    @Override
                    public void call(EleContinueStudyInfo info) {
                        if (info != null) {
                            info.setUserId(UCManagerUtil.getUserId() + queryStatus);
                            DbflowBrite.save(info);
                        }
                    }
                })
                .subscribeOn(SchedulerFactory.getIoScheduler());
    }

    /**
     * The cached info, then the info after each save (the reminder's request saves it).
     */
    public Observable<EleContinueStudyInfo> bindContinueStudyInfo(int queryStatus) {
        return DbflowBrite.Query
                .from("MyStudyDatabase", "ele_continue_study_info", EleContinueStudyInfo.class)
                .sql(createQuery(queryStatus).getQuery()).querySingle();
    }

    private BaseModelQueriable<EleContinueStudyInfo> createQuery(int queryStatus) {
        return new Select()
                .from(EleContinueStudyInfo.class)
                .where(EleContinueStudyInfo_Table.user_id.eq(UCManagerUtil.getUserId() + queryStatus));
    }
}
