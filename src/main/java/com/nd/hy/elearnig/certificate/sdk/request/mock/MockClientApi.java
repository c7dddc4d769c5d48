/*
 * A ClientApi used in place of the network client, built on the BaseMockData helpers. Only
 * getCtfList produces data: a fixed list built in code and emitted through Observable.just. Every
 * other endpoint returns null instead of an Observable, so this class can stand in only for flows
 * that use getCtfList. The Retrofit annotations on the parameters are copied from the interface
 * and play no part here.
 */
package com.nd.hy.elearnig.certificate.sdk.request.mock;

import android.content.Context;

import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CsSessionVo;
import com.nd.hy.elearnig.certificate.sdk.module.HtmlAddressVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateTypeVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CertificateMini;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CtfId;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.UserCertificateView;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Description: <MockClient Api>
 */
public class MockClientApi extends BaseMockData implements ClientApi {

    public MockClientApi(Context context) {
        super(context);
    }

    /**
     * Returns null, not an Observable; this mock supplies no data for this endpoint or for any of
     * the others below apart from getCtfList.
     */
    @Override
    public Observable<PageResultCertificateTypeVo> getAllCertificate(@Query("page") int page,
                                                                     @Query("size") int size) {
        return null;
    }

    @Override
    public Observable<PageResultCertificateVo> getMineCertificate(@Query("page") int page,
                                                                  @Query("size") int size) {
        return null;
    }

    @Override
    public Observable<PageResultCertificateVo> getApplyCertificate(@Query("page") int page,
                                                                   @Query("size") int size) {
        return null;
    }

    @Override
    public Observable<PageResultCertificateVo> getMoreCertificates(@Query("type_id") String typeId,
                                                                   @Query("page") int page,
                                                                   @Query("size") int size) {
        return null;
    }

    @Override
    public Observable<CertificateDetailVo> getCertificateDetail(@Path("certificate_id") String certificateId) {
        return null;
    }

    @Override
    public Observable<UserCertificateView> previewCertificate(@Path("certificate_id") String certificateId,
                                                              @Query("real_name") String realName,
                                                              @Query("id_card") String idCard,
                                                              @Query("photo_id") String photoId) {
        return null;
    }

    @Override
    public Observable<CsSessionVo> getPhotoSession() {
        return null;
    }


    @Override
    public Observable<Void> applyCertificate(@Body UsercertificatepostVo usercertificatepostVo) {
        return null;
    }

    @Override
    public Observable<HtmlAddressVo> GetHtmlUrlStore() {
        return null;
    }

    @Override
    public Observable<UserInfoVo> GetUcUsersInfo(@Path("user_id") String userId) {
        return null;
    }

    /**
     * Ignores objectId and builds three CertificateMini entries in code, without reading assets.
     * All three share the same id and image url, so code that groups or dedupes by id sees three
     * duplicates rather than three certificates.
     */
    @Override
    public Observable<List<CertificateMini>> getCtfList(String objectId) {

        String ctfId = "f4a245fc-3028-4329-9768-f13828b6ad71";
        List<CertificateMini> certificateArrayList = new ArrayList<>();
        CertificateMini mini = new CertificateMini();
        mini.id = ctfId;
        mini.url = "http://images.example/s/p/1816/32830445bdfe486ab0701b211ac85324.jpg";
        certificateArrayList.add(mini);


        CertificateMini mini1 = new CertificateMini();
        mini1.id = ctfId;
        mini1.url = "http://images.example/s/p/1816/32830445bdfe486ab0701b211ac85324.jpg";
        certificateArrayList.add(mini1);


        CertificateMini mini2 = new CertificateMini();
        mini2.id = ctfId;
        mini2.url = "http://images.example/s/p/1816/32830445bdfe486ab0701b211ac85324.jpg";
        certificateArrayList.add(mini2);

        // Unlike buildResult, the list is built eagerly when this method runs. just emits that one
        // list instance to each subscriber and then completes.
        return Observable.just(certificateArrayList);
    }

    @Override
    public Observable<List<CtfId>> getCtfIds(String objectId) {
        return null;
    }

    @Override
    public Observable<String> alterCertificateStatus(@Path("certificate_id") String certificateId) {
        return null;
    }


}
