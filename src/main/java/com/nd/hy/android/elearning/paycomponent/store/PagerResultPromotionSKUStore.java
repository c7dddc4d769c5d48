/*
 * Fetches one page of promotion SKUs for a sales activity from the sales gateway and stores the
 * first page in the local database, tagged with the sales id and the current user id. bindList
 * reads that stored row back through a query on the same user and sales id, so a remote call with
 * offset 0 is what supplies the row bindList can find.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.PagerResultPromotionSKU;
import com.nd.hy.android.elearning.paycomponent.module.PagerResultPromotionSKU_Table;
import com.nd.hy.android.elearning.paycomponent.request.exception.EmptyDataException;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

public class PagerResultPromotionSKUStore extends BasePayStore
{

    public PagerResultPromotionSKUStore() {
    }

    public static PagerResultPromotionSKUStore get() {
        return new PagerResultPromotionSKUStore();
    }

    /**
     * The null check and the save run in doOnNext, so they happen before subscribers receive the
     * page; a null page becomes an EmptyDataException, which reaches the subscriber as an error.
     */
    public Observable<PagerResultPromotionSKU> getPagerResultPromotionSKU(final String salesId, final int offset, int limit) {
        return getESalesGatewayClientApi().getPromotionActSkuList(salesId, offset, limit)
                .doOnNext(new Action1<PagerResultPromotionSKU>() {
                    @Override
                    public void call(PagerResultPromotionSKU pagerResultPromotionSKU) {
                        if (pagerResultPromotionSKU == null) {
                            throw new EmptyDataException();
                        }
                        // only the first page is cached
                        if (offset == 0) {
                            // The ids are stamped before saving so the row matches the user_id and
                            // sales_id filter in createQuery; for a later page such as offset 20
                            // nothing is written and the stored first page stays as it was.
                            pagerResultPromotionSKU.setSalesId(salesId);
                            pagerResultPromotionSKU.setUserId(UCManagerUtil.getUserId() + "");
                            saveToDisk(pagerResultPromotionSKU);
                        }
                    }
                });
    }

    private void saveToDisk(PagerResultPromotionSKU pagerResultPromotionSKU) {
        DbflowBrite.save(pagerResultPromotionSKU);
    }

    /**
     * Filter shared with bindList: rows of the signed-in user for the given sales id.
     */
    private BaseModelQueriable<PagerResultPromotionSKU> createQuery(String salesId) {
        return new Select().from(PagerResultPromotionSKU.class).
                where(PagerResultPromotionSKU_Table.user_id.eq(UCManagerUtil.getUserId()),
                        PagerResultPromotionSKU_Table.sales_id.eq(salesId));
    }

    /**
     * Runs the SQL text built by createQuery against the named database and table and emits a
     * single matching row, which only matches while the same user id is signed in as when the page
     * was saved.
     */
    public Observable<PagerResultPromotionSKU> bindList(String salesId) {
        return DbflowBrite.Query.from("elePayDatabase", "PagerResultPromotionSKU", PagerResultPromotionSKU.class)
                .sql(createQuery(salesId).getQuery()).querySingle();
    }
}
