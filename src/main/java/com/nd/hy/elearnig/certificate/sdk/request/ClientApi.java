/*
 * Describes the certificate service's HTTP endpoints for Retrofit. Each method maps to one GET,
 * POST or PUT path. The paged lists take page and size as query parameters, and certificate, user
 * or object ids are substituted into the path. Every call returns an RxJava Observable that
 * delivers the parsed body, such as a page of certificates or a list of ids. The string constants
 * keep the parameter names in one place for the annotations.
 */
package com.nd.hy.elearnig.certificate.sdk.request;

import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CsSessionVo;
import com.nd.hy.elearnig.certificate.sdk.module.HtmlAddressVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateTypeVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CertificateMini;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CtfId;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.UserCertificateView;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ClientApi
{
	/**
	 * Sent as the type_id query parameter of getMoreCertificates.
	 */
	String TYPE_ID = "type_id";
	/**
	 * Must match the {user_id} placeholder in the path of GetUcUsersInfo, or the value has nowhere
	 * to go.
	 */
	String USER_ID = "user_id";
	/**
	 * PAGE and SIZE are the paging query names shared by the four list endpoints: all, apply, mine
	 * and more.
	 */
	String PAGE = "page";
	String SIZE = "size";
	/**
	 * PHOTO_ID, REAL_NAME and ID_CARD are the query names that previewCertificate sends with the
	 * user's details.
	 */
	String PHOTO_ID = "photo_id";
	String REAL_NAME = "real_name";
	String ID_CARD = "id_card";
	/**
	 * Names the {certificate_id} path segment for the detail, status change and preview requests.
	 */
	String CERTIFICATE_ID = "certificate_id";

	// 获取Html地址
	@GET("/v1/h5_addresses")
	Observable<HtmlAddressVo> GetHtmlUrlStore();

	// 所有证书列表应用
	@GET("/v1/certificates/all")
	Observable<PageResultCertificateTypeVo> getAllCertificate(@Query(PAGE) int page, @Query(SIZE) int size);

	// 申请证书列表
	@GET("/v1/certificates/apply")
	Observable<PageResultCertificateVo> getApplyCertificate(@Query(PAGE) int page, @Query(SIZE) int size);

	// 我的证书列表
	@GET("/v1/certificates/mine")
	Observable<PageResultCertificateVo> getMineCertificate(@Query(PAGE) int page, @Query(SIZE) int size);

	// 证书列表查看更多
	@GET("/v1/certificates")
	Observable<PageResultCertificateVo> getMoreCertificates(@Query(TYPE_ID) String typeId, @Query(PAGE) int page, @Query(SIZE) int size);

	// 获取用户信息
	@GET("/v1/users/{user_id}")
	Observable<UserInfoVo> GetUcUsersInfo(@Path(USER_ID) String user_id);

	// 获取图片编辑服务基本信息
	@GET("/v1/users/photo_session")
	Observable<CsSessionVo> getPhotoSession();

	// 页面初始化接口
	@GET("/v1/certificates/{certificate_id}")
	Observable<CertificateDetailVo> getCertificateDetail(@Path(CERTIFICATE_ID) String certificateId);

	// 页面申请证书
	@POST("/v1/usercertificatepost")
	Observable<Void> applyCertificate(@Body UsercertificatepostVo body);

	// 修改用户证书状态
	@PUT("/v1/user_certificates/{certificate_id}")
	Observable<String> alterCertificateStatus(@Path(CERTIFICATE_ID) String certificateId);

	/**
	 * 证书详情预览
	 */
	@GET("/v2/certificates/{certificate_id}/preview")
	Observable<UserCertificateView> previewCertificate(@Path(CERTIFICATE_ID) String certificateId,
													   @Query(REAL_NAME) String realName,
													   @Query(ID_CARD) String id,
													   @Query(PHOTO_ID) String photoId);

	// 获取认证id集合
	@GET("/v1/certificate_objects/{object_id}/certificate_ids")
	Observable<List<CtfId>> getCtfIds(@Path("object_id") String objectId);

	// 获取资源认证实体信息集合
	@GET("/v1/certificate_objects/{object_id}/certificates")
	Observable<List<CertificateMini>> getCtfList(@Path("object_id") String objectId);

}
