package com.nd.hy.android.elearning.specialtycourse.store;

import com.nd.hy.android.elearning.specialtycourse.module.CollegeInfo;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 学院及其专业: fetched from the node tree and kept, so the main page shows the last list at once.
 */
public class GetCollegesInfoStore extends BaseSpecialtyStore {

    public static GetCollegesInfoStore get() {
        return new GetCollegesInfoStore();
    }

    /** The colleges from the server; the kept list is replaced by them. */
    public Observable<List<CollegeInfo>> getCollegesInfo() {
        return getClientApi().getCollegesInfo().doOnNext(new Action1<List<CollegeInfo>>() {
            @Override
            public void call(List<CollegeInfo> collegeInfos) {
                DbflowBrite.deleteAll(CollegeInfo.class);
                DbflowBrite.save(CollegeInfo.class, collegeInfos);
            }
        });
    }

    /** The kept colleges, now and after each save. */
    public Observable<List<CollegeInfo>> bindListByTypeId() {
        return DbflowBrite.Query.from(DATABASE, "CollegeInfo", CollegeInfo.class)
                .sql(new Select().from(CollegeInfo.class).getQuery()).queryModels();
    }
}
