/*
 * Fetches paged certificate results from the remote client API and caches only the first page of
 * each list in the local database, keyed by the current user id and a type id. getMineCertificate
 * and getMoreCertificates wrap the network Observable with a doOnNext side effect that saves page
 * 0, while bindList and bindMoreCertificatesList read the cached row back for the same user and
 * type. The type id "mine" set in getMineCertificate must match the one createQuery filters on, or
 * the cached row is never found.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo_Table;
import com.nd.hy.elearnig.certificate.sdk.store.base.BaseCertificateStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

public class PageResultCertificateVoStore extends BaseCertificateStore {
    /**
     * Returns a new instance on each call; the class holds no fields, so instances share nothing.
     */
    public static PageResultCertificateVoStore get() {
        return new PageResultCertificateVoStore();
    }

    //我的证书分页,首页
    public Observable getMineCertificate(final int page, int size) {
        return getClientApi().getMineCertificate(page, size).doOnNext(new Action1<PageResultCertificateVo>() {
            @Override
            public void call(PageResultCertificateVo pageResultCertificateVo) {
                // Saving happens only for page 0, so a page 1 response passes through untouched
                // and the cache keeps the first page.
                if (pageResultCertificateVo != null && page == 0) {
                    pageResultCertificateVo.setTypeId("mine");
                    save(pageResultCertificateVo);
                }
            }
        });
    }


    //更多证书的分页,首页
    public Observable getMoreCertificates(final String typeId, final int page, int size) {
        return getClientApi().getMoreCertificates(typeId, page, size).doOnNext(new Action1<PageResultCertificateVo>() {
            @Override
            public void call(PageResultCertificateVo pageResultCertificateVo) {
                if (pageResultCertificateVo != null && page == 0) {
                    save(pageResultCertificateVo,typeId);
                }
            }
        });
    }

    /**
     * Leaves the type id as the caller set it, so bindList finds this row only if the type id is
     * already "mine".
     */
    public void save(PageResultCertificateVo data) {
        data.setUserId(UCManagerUtil.getUserId());
        DbflowBrite.save(data);
    }

    public void save(PageResultCertificateVo data,String typeId) {
        data.setUserId(UCManagerUtil.getUserId());
        data.setTypeId(typeId);
        DbflowBrite.save(data);
    }

    private BaseModelQueriable<PageResultCertificateVo> createQuery() {
        // The user id is read when the query is built, so each bind filters on the user signed in
        // at that moment.
        Where<PageResultCertificateVo> where = new Select().from(PageResultCertificateVo.class).where(PageResultCertificateVo_Table.user_id.eq(UCManagerUtil.getUserId()),PageResultCertificateVo_Table.type_id.eq("mine"));


        return where;
    }

    private BaseModelQueriable<PageResultCertificateVo> createQueryByTyepId(String typeId) {
        Where<PageResultCertificateVo> where = new Select().from(PageResultCertificateVo.class).where(PageResultCertificateVo_Table.user_id.eq(UCManagerUtil.getUserId()),PageResultCertificateVo_Table.type_id.eq(typeId));


        return where;
    }



    public Observable<PageResultCertificateVo> bindList() {
        // querySingle yields one row from the filtered table rather than a list.
        return DbflowBrite.Query.from("CertificateDatabase", "page_result_certificate_vo", PageResultCertificateVo.class).sql(createQuery().getQuery()).querySingle();
    }

    public Observable<PageResultCertificateVo> bindMoreCertificatesList(String typeId) {
        return DbflowBrite.Query.from("CertificateDatabase", "page_result_certificate_vo", PageResultCertificateVo.class).sql(createQueryByTyepId(typeId).getQuery()).querySingle();
    }



}
