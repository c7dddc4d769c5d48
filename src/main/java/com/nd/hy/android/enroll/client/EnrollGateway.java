/*
 * Declares a second set of Retrofit endpoints for the enrollment flow. They cover entrance info,
 * upload sessions, the latest enrollment, mobile verification codes, project lookup and voucher
 * listing or search. Every method returns an RxJava Observable, so the call runs on subscription.
 */
package com.nd.hy.android.enroll.client;

import com.nd.hy.android.enroll.model.EnrollEntranceInfo;
import com.nd.hy.android.enroll.model.EnrollSessions;
import com.nd.hy.android.enroll.model.PagerResultUserEnrollVoucherVo;
import com.nd.hy.android.enroll.model.PhoneCode;
import com.nd.hy.android.enroll.model.UcUserEnrollVoucherVo;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.model.UserEnrollVoucherQueryParam;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface EnrollGateway {
    /**
     * This overload shares the uploadSessions name with the no-argument method, but it requests
     * the user's enroll entrance info for a unit.
     */
    @GET ("/v1/user/enroll_entrance_info")
    Observable <EnrollEntranceInfo> uploadSessions(@Query ("unit_id") String unitId);

    @GET ("/v1/upload_sessions")
    Observable <EnrollSessions> uploadSessions();

    @GET ("/v1/user/latest_enrollments")
    Observable<UserEnroll> latestEnrollments(@Query ("unit_id") String unitId);

    /**
     * Requesting a code and validating one both post a PhoneCode body and return the response as a
     * plain String.
     */
    @POST ("/v1/mobile_verification_codes")
    Observable<String> getVerificationCode(@Body PhoneCode phone);

    @POST ("/v1/mobile_verification_code/actions/valid")
    Observable<String> verifyCode(@Body PhoneCode phone);

    /**
     * The project comes back as a raw Map, so callers read its fields by key.
     */
    @GET ("/v1/projects/{project_id}")
    Observable<Map> getProjects(@Path ("project_id") String projectId);

    /**
     * Here the user id is a long query parameter, while EnrollApi.enrollments takes it as a
     * String.
     */
    @GET ("/v1/user/enrollment/vouchers")
    Observable<UcUserEnrollVoucherVo> getVouchers(@Query ("unit_id") String unitId, @Query ("user_id") long userId);

    @POST ("/v1/user/enrollment/vouchers/search")
    Observable<PagerResultUserEnrollVoucherVo> getPagerResultUserEnrollVoucher(@Body UserEnrollVoucherQueryParam body);

}
