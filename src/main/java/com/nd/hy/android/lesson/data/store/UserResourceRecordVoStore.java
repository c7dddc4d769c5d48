/*
 * Tracks the resource a user studied most recently in one business course, fetched from the
 * service API and cached in the local database. network() asks the server for the record, and for
 * a non-null result saveToDisk stamps it with this store's user id and course id before saving it.
 * query() and bind() both read through createQuery(), which filters on those same two ids, so the
 * row saved by network() is the one they look up.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.UserResourceRecordVo;
import com.nd.hy.android.lesson.data.model.UserResourceRecordVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 获取用户课程最后一次学习记录
 */
public class UserResourceRecordVoStore extends BaseCourseStore<UserResourceRecordVo> {

    private String mBusinessCourseId;
    private String mUserId;

    private UserResourceRecordVoStore(String businessCourseId, String userId) {
        mBusinessCourseId = businessCourseId;
        mUserId = userId;
    }

    public static UserResourceRecordVoStore get(String businessCourseId, String userId) {
        return new UserResourceRecordVoStore(businessCourseId, userId);
    }

    @Override
    public Observable<UserResourceRecordVo> bind() {
        return DbflowBrite.Query.from("LessonDatabase", "user_resourcse_record_vo", UserResourceRecordVo.class)
                .sql(createQuery().getQuery())
                .querySingle();
    }

    @Override
    public Observable<UserResourceRecordVo> query() {
        return Observable.defer(new Func0<Observable<UserResourceRecordVo>>() {
            @Override
            public Observable<UserResourceRecordVo> call() {
                // defer makes each subscription run the select again, and a missing row comes
                // through as a null item.
                return Observable.just(createQuery().querySingle());
            }
        });
    }

    @Override
    public Observable<UserResourceRecordVo> network() {
        // The argument order here is user id and then course id, the reverse of the constructor's.
        return getServiceApi().getLastStudyResource(mUserId, mBusinessCourseId)
                .doOnNext(new Action1<UserResourceRecordVo>() {
                    @Override
                    public void call(UserResourceRecordVo userResourcseRecord) {
                        if (userResourcseRecord != null) {
                            saveToDisk(userResourcseRecord);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(UserResourceRecordVo data) {
        // The server reply is changed in place, and doOnNext runs before emission, so the object
        // the subscriber receives carries these two ids as well.
        data.setUserId(mUserId);
        data.setBusinessCourseId(mBusinessCourseId);
        DbflowBrite.save(data);
    }

    private BaseModelQueriable<UserResourceRecordVo> createQuery() {
        return new Select()
                .from(UserResourceRecordVo.class)
                .where(UserResourceRecordVo_Table.user_id.eq(mUserId),
                        UserResourceRecordVo_Table.business_course_id.eq(mBusinessCourseId));
    }


}
