package com.nd.hy.android.elearning.specialtycourse.store;

import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;

import rx.Observable;

/**
 * 用户的计划: a plan by its id (the plan page), kept with the specialties' plans.
 */
public class UserPlanVoStore extends BaseSpecialtyStore {

    public static UserPlanVoStore get() {
        return new UserPlanVoStore();
    }

    public Observable<UserSpecialtyPlanVo> getUserPlan(String specialtyPlanId) {
        return getClientApi().getUserPlanVo(specialtyPlanId).doOnNext(UserSpecialtyPlanVoStore.SAVE);
    }

    public Observable<UserSpecialtyPlanVo> bindUserPlan(String specialtyPlanId) {
        return UserSpecialtyPlanVoStore.get().bindUserSpecialtyPlan(null, 0, specialtyPlanId);
    }
}
