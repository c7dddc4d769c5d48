package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo_Table;
import com.nd.hy.android.elearning.mystudy.store.base.BaseMyStudyStore;
import com.nd.hy.android.elearning.mystudy.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

/**
 * The user's counts per study status (in progress, finished, enrolling, required), fetched for
 * the course and barrier group and cached per user.
 */
public class MyStudyStatusCountVoStore extends BaseMyStudyStore {

    private static final String GROUP_NAME = "course_barrier_group";

    public static MyStudyStatusCountVoStore get() {
        return new MyStudyStatusCountVoStore();
    }

    public Observable<MyStudyStatusCountVo> getMyStudyStatusCountVo() {
        return getServiceClientApi().getMyStudyStatusCountVo(GROUP_NAME)
                .doOnNext(new Action1<MyStudyStatusCountVo>() {
                    @Override
                    public void call(MyStudyStatusCountVo myStudyStatusCountVo) {
                        if (myStudyStatusCountVo != null) {
                            myStudyStatusCountVo.setDid(UCManagerUtil.getUserId());
                            DbflowBrite.save(myStudyStatusCountVo);
                        }
                    }
                });
    }

    public Observable<MyStudyStatusCountVo> bindMyStudyStatusCountVo() {
        return DbflowBrite.Query
                .from("MyStudyDatabase", "my_study_status_count_vo", MyStudyStatusCountVo.class)
                .sql(createQuery().getQuery()).querySingle();
    }

    private BaseModelQueriable<MyStudyStatusCountVo> createQuery() {
        return new Select()
                .from(MyStudyStatusCountVo.class)
                .where(MyStudyStatusCountVo_Table.did.eq(UCManagerUtil.getUserId()));
    }
}
