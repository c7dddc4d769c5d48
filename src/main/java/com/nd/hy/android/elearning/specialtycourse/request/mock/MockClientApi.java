package com.nd.hy.android.elearning.specialtycourse.request.mock;

import android.content.Context;

import com.nd.hy.android.elearning.specialtycourse.module.CollegeInfo;
import com.nd.hy.android.elearning.specialtycourse.module.HtmlAddressVo;
import com.nd.hy.android.elearning.specialtycourse.module.MapAddressVo;
import com.nd.hy.android.elearning.specialtycourse.module.PagerResultSpecialtyPlanCourseDetailVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserPlanEnrollInfo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanProgressVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.request.ClientApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The ClientApi of the MOCK platform (ElSpecialtyCourseDataModule.PLATFORM before initPlat picks
 * the environment's): it holds no data, so every list is empty and every single answer is none.
 */
public class MockClientApi implements ClientApi {

    public MockClientApi(Context context) {
    }

    @Override
    public Observable<List<CollegeInfo>> getCollegesInfo() {
        return Observable.<List<CollegeInfo>>just(new ArrayList<CollegeInfo>());
    }

    @Override
    public Observable<PagerResultSpecialtyPlanCourseDetailVo> getCourseCatalog(String specialtyPlanId, String termId, String isRequired, String scorerRange, int page, int size) {
        return Observable.empty();
    }

    @Override
    public Observable<PagerResultSpecialtyPlanCourseDetailVo> getAllTermCourseCatalog(String specialtyPlanId, String isRequired, String scorerRange, int page, int size) {
        return Observable.empty();
    }

    @Override
    public Observable<PagerResultSpecialtyPlanCourseDetailVo> getUnitsCatalog(String specialtyPlanId, String termId, String isRequired, String scorerRange, int page, int size) {
        return Observable.empty();
    }

    @Override
    public Observable<PagerResultSpecialtyPlanCourseDetailVo> getAllLearningUnitsCatalog(String specialtyPlanId, String isRequired, String scorerRange, int page, int size) {
        return Observable.empty();
    }

    @Override
    public Observable<MapAddressVo> getMapUrl() {
        return Observable.empty();
    }

    @Override
    public Observable<MapAddressVo> getMap2Url() {
        return Observable.empty();
    }

    @Override
    public Observable<HtmlAddressVo> getHtmlUrl() {
        return Observable.empty();
    }

    @Override
    public Observable<List<UserPlanEnrollInfo>> getUserPlanEnrollInfo(String nodeId) {
        return Observable.<List<UserPlanEnrollInfo>>just(new ArrayList<UserPlanEnrollInfo>());
    }

    @Override
    public Observable<UserSpecialtyPlanVo> getUserSpecialtyPlanVo(String nodeId, int startYear, String specialtyPlanId) {
        return Observable.empty();
    }

    @Override
    public Observable<UserSpecialtyPlanVo> getUserPlanVo(String specialtyPlanId) {
        return Observable.empty();
    }

    @Override
    public Observable<UserSpecialtyPlanProgressVo> getSpecialtyPlanProgress(String specialtyPlanId) {
        return Observable.empty();
    }

    @Override
    public Observable<String> autoEnroll(String specialtyPlanId) {
        return Observable.empty();
    }
}
