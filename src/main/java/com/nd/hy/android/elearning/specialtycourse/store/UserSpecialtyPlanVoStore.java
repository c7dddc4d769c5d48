package com.nd.hy.android.elearning.specialtycourse.store;

import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo_Table;
import com.nd.hy.android.elearning.specialtycourse.utils.StringUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

/**
 * 用户的专业计划: a specialty's plan of one enrolment year (or a plan by its id), kept per user.
 */
public class UserSpecialtyPlanVoStore extends BaseSpecialtyStore {

    public static UserSpecialtyPlanVoStore get() {
        return new UserSpecialtyPlanVoStore();
    }

    public Observable<UserSpecialtyPlanVo> getUserSpecialtyPlan(String nodeId, int startYear, String specialtyPlanId) {
        return getClientApi().getUserSpecialtyPlanVo(nodeId, startYear, specialtyPlanId).doOnNext(SAVE);
    }

    /** The kept plan: by its id when one is given (not blank), else by the specialty and year. */
    public Observable<UserSpecialtyPlanVo> bindUserSpecialtyPlan(String nodeId, int startYear, String specialtyPlanId) {
        SQLCondition user = UserSpecialtyPlanVo_Table.user_id.eq(UCManagerUtil.getUserId());
        Select select = new Select();
        String sql = StringUtil.isNotBlank(specialtyPlanId)
                ? select.from(UserSpecialtyPlanVo.class).where(user, UserSpecialtyPlanVo_Table.specialty_plan_id.eq(specialtyPlanId)).getQuery()
                : select.from(UserSpecialtyPlanVo.class).where(user, UserSpecialtyPlanVo_Table.node_id.eq(nodeId),
                UserSpecialtyPlanVo_Table.start_year.eq(startYear)).getQuery();
        return DbflowBrite.Query.from(DATABASE, "user_spcialty_plan_vo", UserSpecialtyPlanVo.class).sql(sql).querySingle();
    }

    static final Action1<UserSpecialtyPlanVo> SAVE = new Action1<UserSpecialtyPlanVo>() {
        @Override
        public void call(UserSpecialtyPlanVo plan) {
            if (plan != null) {
                plan.setUserId(UCManagerUtil.getUserId());
                DbflowBrite.save(plan);
            }
        }
    };
}
