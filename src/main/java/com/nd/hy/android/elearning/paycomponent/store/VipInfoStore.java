/*
 * Passes VIP grade and VIP info requests straight to the VIP gateway client, adding no local
 * caching or checks.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.UserVipGradeInfoVo;
import com.nd.hy.android.elearning.paycomponent.module.VipInfoVo;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;

import java.util.List;

import rx.Observable;

public class VipInfoStore extends BasePayStore
{

    public VipInfoStore() {
    }

    public static VipInfoStore get() {
        return new VipInfoStore();
    }

    /** 
     * 获取用户vip等级信息
     * 
     * @return Observable<UserVipGradeInfoVo>
     */
    public Observable<UserVipGradeInfoVo> getUserVipGrade(String uid) {
        return getEVipGatewayClientApi().getUserVipGrade(uid);
    }

    /**
     * The gateway's list is returned as is; nothing is saved locally.
     */
    public Observable<List<VipInfoVo>> getVipInfoVo() {
        return getEVipGatewayClientApi().getVipInfoVo();
    }

}
