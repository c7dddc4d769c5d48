package com.nd.hy.android.elearning.specialtycourse.store;

import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanProgressVo;

import rx.Observable;

/**
 * 用户的专业计划进度
 */
public class GetPlanProgressStore extends BaseSpecialtyStore {

    public static GetPlanProgressStore get() {
        return new GetPlanProgressStore();
    }

    public Observable<UserSpecialtyPlanProgressVo> getSpecialtyPlanProgress(String specialtyPlanId) {
        return getClientApi().getSpecialtyPlanProgress(specialtyPlanId);
    }
}
