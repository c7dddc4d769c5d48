/*
 * Fetches one certificate's detail from the client API and caches each non-null result in the
 * local database, stamped with the current user's id. bindList observes the cached row matching
 * both the current user and the certificate id, so a screen can bind to bindList and call
 * getCertificateDetail to refresh it.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo_Table;
import com.nd.hy.elearnig.certificate.sdk.store.base.BaseCertificateStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

/**
 * Description: <证书详情>
 */
public class CertificateDetailVoStore extends BaseCertificateStore {
    public static CertificateDetailVoStore get() {
        return new CertificateDetailVoStore();
    }

    public Observable getCertificateDetail(String certificateId) {


        // doOnNext saves the detail as a side effect before it reaches subscribers. A null
        // emission is passed on without being saved.
        return getClientApi().getCertificateDetail(certificateId).doOnNext(new Action1<CertificateDetailVo>() {
            @Override
            public void call(CertificateDetailVo certificateDetailVo) {

                if (certificateDetailVo != null) {
                    save(certificateDetailVo);


                }
            }
        });
    }


    //region数据库部分
    public void save(CertificateDetailVo data) {

        // Stamps the current user id onto the object before saving, so createQuery's user filter
        // can find the row; this changes the caller's object.
        data.setUserId(UCManagerUtil.getUserId());
        DbflowBrite.save(data);
    }

    private BaseModelQueriable<CertificateDetailVo> createQuery(String id) {
        return new Select().from(CertificateDetailVo.class).where(CertificateDetailVo_Table.user_id.eq(UCManagerUtil.getUserId()),
                CertificateDetailVo_Table.id.eq(id));

    }

    /**
     * The SQL, including the user id, is built once when this method is called, so a later change
     * of user does not change what this Observable watches.
     */
    public Observable<CertificateDetailVo> bindList(String id) {
        return DbflowBrite.Query.from("CertificateDatabase", "certificate_detail_vo",
                CertificateDetailVo.class).sql(createQuery(id).getQuery()).querySingle();
    }
    //endregion数据库部分
}
