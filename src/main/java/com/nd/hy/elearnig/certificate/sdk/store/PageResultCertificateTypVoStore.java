/*
 * Fetches pages of certificate types from the client API and caches only the first page in the
 * local database, stamped with the current user's id. bindList then observes that cached row for
 * the current user. The fetch and bind paths share the user-id stamp, which is what lets the
 * cached row be found again.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateTypeVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateTypeVo_Table;
import com.nd.hy.elearnig.certificate.sdk.store.base.BaseCertificateStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

/**
 * Description: <证书种类store>
 */
public class PageResultCertificateTypVoStore extends BaseCertificateStore {

    public static PageResultCertificateTypVoStore get() {
        return new PageResultCertificateTypVoStore();
    }

    /**
     * Saves only when the result is non-null and page is 0, so for example page 1 goes to
     * subscribers unsaved. The page parameter is read inside the anonymous class and must be
     * effectively final.
     */
    public Observable getAllCertificate(int page, int size) {
        return getClientApi().getAllCertificate(page, size).doOnNext(new Action1<PageResultCertificateTypeVo>() {

            @Override
            public void call(PageResultCertificateTypeVo pageResultCertificateTypeVo) {
                if (pageResultCertificateTypeVo != null&&page == 0) {
                    save(pageResultCertificateTypeVo);
                }
            }
        });
    }


    //region数据库部分
    public void save(PageResultCertificateTypeVo data) {

        // Stamps the current user id, which is the only column createQuery filters on.
        data.setUserId(UCManagerUtil.getUserId());
        DbflowBrite.save(data);
    }

    private BaseModelQueriable<PageResultCertificateTypeVo> createQuery() {
        // Filters by user alone, with no other key, so whichever row querySingle returns for that
        // user is the cached first page.
        return new Select().from(PageResultCertificateTypeVo.class).where(PageResultCertificateTypeVo_Table.user_id.eq(UCManagerUtil.getUserId()));
    }

    /**
     * The user id is fixed into the SQL when bindList is called, so switching users needs a new
     * call.
     */
    public Observable<PageResultCertificateTypeVo> bindList() {
        return DbflowBrite.Query.from("CertificateDatabase", "page_result_certificate_type_vo",
                PageResultCertificateTypeVo.class).sql(createQuery().getQuery()).querySingle();
    }
    //endregion数据库部分
}
