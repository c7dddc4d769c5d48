/*
 * Loads a promotion activity by sales id from the sales service, saves each non-null result to the
 * local database under the current user id, and offers a database read of the saved activity for
 * that user and sales id. Every emitted activity is saved here, with no first-page rule.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.PromotionAct;
import com.nd.hy.android.elearning.paycomponent.module.PromotionAct_Table;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

public class PromotionActStore extends BasePayStore
{

    public PromotionActStore() {
    }

    public static PromotionActStore get() {
        return new PromotionActStore();
    }

    public Observable<PromotionAct> getPromotionAct(String salesId) {
        // The save runs in doOnNext, before subscribers get the activity.
        return getESalesServiceClientApi().getPromotionAct(salesId).doOnNext(new Action1<PromotionAct>() {
            @Override
            public void call(PromotionAct promotionAct) {
                saveToDisk(promotionAct);
            }
        });
    }

    private void saveToDisk(PromotionAct promotionAct) {
        // A null activity is skipped without error; only the user id is stamped here, so the
        // sales_id column that bind filters on comes from the activity as received.
        if (promotionAct != null) {
            promotionAct.setUserId(UCManagerUtil.getUserId());
            promotionAct.save();
        }
    }

    private BaseModelQueriable<PromotionAct> createQuery(String salesId) {
        return new Select().from(PromotionAct.class).
                where(PromotionAct_Table.user_id.eq(UCManagerUtil.getUserId()),
                        PromotionAct_Table.sales_id.eq(salesId));
    }

    /**
     * Emits the single stored activity matching the current user and the given sales id.
     */
    public Observable<PromotionAct> bind(String salesId) {
        return DbflowBrite.Query.from("elePayDatabase", "PromotionAct", PromotionAct.class)
                .sql(createQuery(salesId).getQuery()).querySingle();
    }
}
