/*
 * Declares the Retrofit endpoints for the enrollment flow. They read a learning unit's enroll
 * settings, form and voucher settings, list or create the user's enrollment, read and replace the
 * user's filled-in form, and verify a voucher. Each method returns an RxJava Observable, and the
 * request runs when a subscriber subscribes.
 */
package com.nd.hy.android.enroll.client;

import com.nd.hy.android.enroll.model.Enroll;
import com.nd.hy.android.enroll.model.EnrollForm;
import com.nd.hy.android.enroll.model.EnrollVoucherSettingVo;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.model.UserEnrollForm;
import com.nd.hy.android.enroll.model.UserEnrollFormDetail;
import com.nd.hy.android.enroll.model.UserEnrollFormParam;
import com.nd.hy.android.enroll.model.UserEnrollVoucherVo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface EnrollApi {

    @GET ("/v1/learning_units/{unit_id}/enrolls")
    Observable<Enroll> enrolls(@Path ("unit_id") String unitId);

    @GET ("/v1/user/enrollments")
    Observable<List<UserEnroll>> enrollments(@Query ("unit_id") String unitId,@Query("user_id") String userId);

    /**
     * This is a POST with no body; the unit to enroll in travels only in the query string.
     */
    @POST ("/v1/user/enrollments/actions/enroll")
    Observable<UserEnroll> actionEnroll(@Query ("unit_id") String unitId);

    @GET ("/v1/learning_units/{unit_id}/enroll_forms")
    Observable<EnrollForm> enrollForms(@Path ("unit_id") String unitId);

    @GET ("/v1/user/enrollments/{user_enroll_id}/enroll_forms")
    Observable<UserEnrollFormDetail> enrollFormsDetail(@Path ("user_enroll_id") String userEnrollId);

    /**
     * The UserEnrollFormParam is sent as the PUT body, serialized by the rest adapter's converter,
     * and replaces the form stored under the given user enroll id.
     */
    @PUT ("/v1/user/enrollments/{user_enroll_id}/enroll_forms")
    Observable<UserEnrollForm> updateEnrollForms(@Path ("user_enroll_id") String userEnrollId,@Body UserEnrollFormParam body);

    @GET ("/v1/learning_units/{unit_id}/enroll_voucher_settings")
    Observable<EnrollVoucherSettingVo> getEnrollVoucherSettings(@Path ("unit_id") String unitId);

    /**
     * The voucher to verify is identified only by the user enroll id query parameter.
     */
    @POST ("/v1/user/enrollment/voucher/actions/verify")
    Observable<UserEnrollVoucherVo> verifyVoucher(@Query ("user_enroll_id") String userEnrollId);
}
