package com.nd.hy.android.elearning.specialtycourse.store;

import com.nd.hy.android.elearning.specialtycourse.module.UserPlanEnrollInfo;
import com.nd.hy.android.elearning.specialtycourse.module.UserPlanEnrollInfo_Table;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 用户选课状态: the user's enrolment in each year's plan of a specialty, kept per user.
 */
public class UserPlanEnrollInfoStore extends BaseSpecialtyStore {

    public static UserPlanEnrollInfoStore get() {
        return new UserPlanEnrollInfoStore();
    }

    public Observable<List<UserPlanEnrollInfo>> getUserPlanEnrollInfo(final String nodeId) {
        return getClientApi().getUserPlanEnrollInfo(nodeId).doOnNext(new Action1<List<UserPlanEnrollInfo>>() {
            @Override
            public void call(List<UserPlanEnrollInfo> infos) {
                for (UserPlanEnrollInfo info : infos) {
                    info.setUserId(UCManagerUtil.getUserId());
                    info.setNodeId(nodeId);
                }
                DbflowBrite.save(UserPlanEnrollInfo.class, infos);
            }
        });
    }

    public Observable<List<UserPlanEnrollInfo>> bindUserPlanEnrollInfo(String nodeId) {
        return DbflowBrite.Query.from(DATABASE, "user_plan_enroll_info", UserPlanEnrollInfo.class)
                .sql(new Select().from(UserPlanEnrollInfo.class)
                        .where(UserPlanEnrollInfo_Table.user_id.eq(UCManagerUtil.getUserId()),
                                UserPlanEnrollInfo_Table.node_id.eq(nodeId)).getQuery())
                .queryModels();
    }
}
