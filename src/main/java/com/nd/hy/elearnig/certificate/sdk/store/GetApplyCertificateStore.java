/*
 * Fetches pages of applicable certificates from the client API and caches them in the
 * page_result_certificate_vo table under two typeId markers per user. CAN_APPLY_FOR_ALL marks the
 * full list (page 0, size 10, or page 0 from the paged call), and CAN_APPLY_FOR_MY_APPLY marks the
 * short list (page 0, size 3). Each save stamps the current user id. The bind methods read one
 * slot back by user id plus marker through querySingle. Because the fetch and bind methods use the
 * same marker values, they must stay in step.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo_Table;
import com.nd.hy.elearnig.certificate.sdk.store.base.BaseCertificateStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

/**
 * Description: <证书列表store>
 */
public class GetApplyCertificateStore extends BaseCertificateStore {
    /**
     * Marker values written to the type_id column. They keep these lists apart from each other
     * within the shared table.
     */
    final String CAN_APPLY_FOR_ALL = "-1";
    final String CAN_APPLY_FOR_MY_APPLY = "-2";

    public static GetApplyCertificateStore get() {
        return new GetApplyCertificateStore();
    }

    public Observable getApplyCertificate() {
        // Always requests page 0 with size 10 and caches a non-null result under
        // CAN_APPLY_FOR_ALL, which bindListByTypeId reads.
        return getClientApi().getApplyCertificate(0, 10).doOnNext(new Action1<PageResultCertificateVo>() {

            @Override
            public void call(PageResultCertificateVo pageResultCertificateVo) {
                if (pageResultCertificateVo != null) {
                    pageResultCertificateVo.setTypeId(CAN_APPLY_FOR_ALL);
                    save(pageResultCertificateVo);
                }
            }
        });
    }

    public Observable getApplyCertificateForMyApply() {
        // Requests page 0 with size 3 and caches it under CAN_APPLY_FOR_MY_APPLY, the slot read by
        // bindList and bindListByTypeIdForMyApplay.
        return getClientApi().getApplyCertificate(0, 3).doOnNext(new Action1<PageResultCertificateVo>() {

            @Override
            public void call(PageResultCertificateVo pageResultCertificateVo) {
                if (pageResultCertificateVo != null) {
                    pageResultCertificateVo.setTypeId(CAN_APPLY_FOR_MY_APPLY);
                    save(pageResultCertificateVo);
                }
            }
        });
    }


    /**
     * Only page 0 is cached, under CAN_APPLY_FOR_ALL; for example page 2 passes through unsaved,
     * so the cache always reflects the first page. The page parameter is read inside the anonymous
     * class and must be effectively final.
     */
    public Observable getApplyCertificate(int page, int size) {
        return getClientApi().getApplyCertificate(page, size).doOnNext(new Action1<PageResultCertificateVo>() {

            @Override
            public void call(PageResultCertificateVo pageResultCertificateVo) {


                if (page == 0) {
                    pageResultCertificateVo.setTypeId(CAN_APPLY_FOR_ALL);
                    save(pageResultCertificateVo);
                }


            }
        });
    }


    //region数据库部分
    public void save(PageResultCertificateVo data) {

        // Stamps the current user id so the user filters in the query builders match this row.
        data.setUserId(UCManagerUtil.getUserId());
        DbflowBrite.save(data);
    }

    /**
     * Selects the current user's rows of this store other than CAN_APPLY_FOR_ALL, that is the
     * CAN_APPLY_FOR_MY_APPLY rows.
     */
    private BaseModelQueriable<PageResultCertificateVo> createQuery() {
        return new Select().from(PageResultCertificateVo.class).where(PageResultCertificateVo_Table.user_id.eq(UCManagerUtil.getUserId()), PageResultCertificateVo_Table.type_id.eq(CAN_APPLY_FOR_MY_APPLY));

    }

    /**
     * Filters to the current user and the CAN_APPLY_FOR_ALL marker.
     */
    private BaseModelQueriable<PageResultCertificateVo> createQueryByTypeId() {
        return new Select().from(PageResultCertificateVo.class).where(PageResultCertificateVo_Table.user_id.eq(UCManagerUtil.getUserId()), PageResultCertificateVo_Table.type_id.eq(CAN_APPLY_FOR_ALL));

    }

    /**
     * Builds the same filter as createQuery.
     */
    private BaseModelQueriable<PageResultCertificateVo> createQueryByTypeIdForMyApplay() {
        return new Select().from(PageResultCertificateVo.class).where(PageResultCertificateVo_Table.user_id.eq(UCManagerUtil.getUserId()), PageResultCertificateVo_Table.type_id.eq(CAN_APPLY_FOR_MY_APPLY));

    }


    /**
     * querySingle emits one row, even if the filter matches several rows.
     */
    public Observable<PageResultCertificateVo> bindList() {

        return DbflowBrite.Query.from("CertificateDatabase", "page_result_certificate_vo",
                PageResultCertificateVo.class).sql(createQuery().getQuery()).querySingle();
    }


    /**
     * Observes the slot written by getApplyCertificate() and by getApplyCertificate(0, size).
     */
    public Observable<PageResultCertificateVo> bindListByTypeId() {

        return DbflowBrite.Query.from("CertificateDatabase", "page_result_certificate_vo",
                PageResultCertificateVo.class).sql(createQueryByTypeId().getQuery()).querySingle();
    }

    /**
     * Observes the CAN_APPLY_FOR_MY_APPLY slot written by getApplyCertificateForMyApply; it runs
     * the same SQL as bindList.
     */
    public Observable<PageResultCertificateVo> bindListByTypeIdForMyApplay() {

        return DbflowBrite.Query.from("CertificateDatabase", "page_result_certificate_vo",
                PageResultCertificateVo.class).sql(createQueryByTypeIdForMyApplay().getQuery()).querySingle();
    }

    //endregion数据库部分
}
