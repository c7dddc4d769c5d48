/*
 * Declares Retrofit calls for VIP data: the list of all VIP info entries, and one user's VIP grade
 * keyed by uid in the path.
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.hy.android.elearning.paycomponent.module.UserVipGradeInfoVo;
import com.nd.hy.android.elearning.paycomponent.module.VipInfoVo;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface EVipGatewayClientApi {

    String UID = "uid";

    @GET("/v1/vips")
    Observable<List<VipInfoVo>> getVipInfoVo();

    @GET("/v1/users/{uid}/vip_grade")
    Observable<UserVipGradeInfoVo> getUserVipGrade(
            @Path(UID) String uid
    );

}
