/*
 * Loads one user's records for a single PK, a page at a time, and that user's PK profile, and
 * passes both to the view. start turns on the loading indicator and fires both requests. Each list
 * request filters on the current user being defender or challenger in this PK, sorted by newest
 * update_time first, 20 per page. Offset 0 replaces the shown list; any other offset appends to
 * it. Every subscription goes into one CompositeSubscription, so unSubscribe cancels all of them
 * together, and tapping an item routes by its status.
 */
package com.nd.ele.android.exp.pk.vp.records;

import android.content.Context;
import android.net.Uri;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.CommonToast;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PkRecordsPresenter implements PkRecordsContract.Presenter {

    /**
     * Page size for every search; together with the running offset and the server total it decides
     * the bottom state.
     */
    private static final int LIMIT = 20;
    /**
     * Sent unchanged as the result argument of every search request.
     */
    private static final String RESULT = "pager";

    private final PkRecordsContract.View mView;
    private DataLayer.PkGatewayService mPkGatewayService;
    /**
     * Applied with compose to both requests before subscribing, so anything it adds applies to the
     * list and the profile alike.
     */
    private Observable.Transformer mTransformer;
    private String mPkId;
    /**
     * Collects the list and profile subscriptions so one clear cancels every pending request.
     */
    private CompositeSubscription mSubscriptions;

    public PkRecordsPresenter(PkRecordsContract.View view,
                              DataLayer.PkGatewayService pkGatewayService,
                              String pkId,
                              Observable.Transformer transformer) {
        mView = view;
        mPkGatewayService = pkGatewayService;
        mPkId = pkId;
        mTransformer = transformer;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        // Only the record-list callbacks turn this indicator off; the profile request never
        // touches it.
        mView.setLoadingIndicator(true);
        loadUserData();
        loadNewestData();
    }

    @Override
    public void unSubscribe() {
        if(mSubscriptions != null) {
            // clear() unsubscribes and empties the composite but leaves it usable, so a later
            // start can add new requests.
            mSubscriptions.clear();
        }
    }

    @Override
    public void loadNewestData() {
        // Offset 0 marks a refresh, so onNext replaces the list instead of appending.
        loadPkRecordList(UcManagerUtil.getUserId(), 0);
    }

    @Override
    public void loadMoreData() {
        // Uses the number of rows already shown as the offset. For example, with 40 rows shown the
        // next request asks for records 40 to 59.
        loadPkRecordList(UcManagerUtil.getUserId(), mView.getItemCount());
    }

    private void loadPkRecordList(String userid, final int offset) {
        // For user U and PK P this builds "(defender eq U or challenger eq U) and pk_id eq P".
        String filter = new StringBuffer().append("(defender eq ")
                .append(userid).append(" or challenger eq ").append(userid).append(")")
                .append(" and pk_id eq ").append(mPkId).toString();
        String order;

        // Uri.encode percent-escapes the spaces and parentheses before the strings go to the
        // service.
        filter = Uri.encode(filter);
        order = Uri.encode(new StringBuffer().append("update_time ").append("desc").toString());
        Subscription subscription = mPkGatewayService.getPkSearch(filter, order, offset, LIMIT, RESULT, null)
                .compose(mTransformer)
                .subscribe(new Subscriber<PagerContainer<PkRecord>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page closes both indicators before showing the message, so the
                        // list isn't left spinning.
                        mView.setRefreshing(false);
                        mView.setLoadingIndicator(false);
                        mView.showErrorIndicator(e.getMessage());
                    }

                    @Override
                    public void onNext(PagerContainer<PkRecord> pkRecordPagerContainer) {
                        // A null body or a zero total clears the list and shows the empty view,
                        // even when the call was a load-more.
                        if(pkRecordPagerContainer == null || pkRecordPagerContainer.getTotal() == 0) {
                            mView.setEmptyViewVisible(true);
                            mView.showNewestPkRecords(null);
                        }else {
                            mView.setEmptyViewVisible(false);
                            // A nonzero total with no items leaves the list and bottom state as
                            // they were.
                            if(pkRecordPagerContainer.getItems() != null
                                    && pkRecordPagerContainer.getItems().size() > 0) {
                                if(offset == 0) {
                                    mView.showNewestPkRecords(pkRecordPagerContainer.getItems());
                                }else {
                                    mView.showMorePkRecords(pkRecordPagerContainer.getItems());
                                }

                                // bottom state 2: all loaded, 3: more available
                                if(offset + pkRecordPagerContainer.getItems().size() >= pkRecordPagerContainer.getTotal()) {
                                    mView.setRecyclerViewBottomState(2);
                                }else {
                                    mView.setRecyclerViewBottomState(3);
                                }
                            }
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void loadUserData() {
        Subscription subscription = mPkGatewayService.getPkUser(mPkId, UcManagerUtil.getUserIdLong())
                .compose(mTransformer)
                .subscribe(new Subscriber<PkUser>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view gets null, so it can show its default profile.
                        mView.showPersonInfo(null);
                    }

                    @Override
                    public void onNext(PkUser pkUser) {
                        mView.showPersonInfo(pkUser);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void viewPkItemDetail(Context context, ClickedItemInfo info) {
        // A null click is ignored.
        if(info == null) {
            return;
        }
        switch (info.getStatus()) {
            case 1:
                // Status 1 shows a toast built from the wait template filled with the finishing
                // text; status 2 fills the same template with the inviting text.
                CommonToast.show(context, context.getString(R.string.ele_exp_pk_wait_toast
                        , context.getString(R.string.ele_exp_pk_wait_finishing)), 0);
                break;
            case 2:
                CommonToast.show(context, context.getString(R.string.ele_exp_pk_wait_toast
                        , context.getString(R.string.ele_exp_pk_wait_inviting)), 0);
                break;
            case 3:
                // Status 3 opens the match page for this PK against the rival, whose id is turned
                // into a string.
                PkGoPageHelper.goPagePkMatch(context
                        , info.getPkId(), String.valueOf(info.getRivalId()));
                break;
            default:
                // Any other status opens the result page for that record id.
                PkGoPageHelper.goPagePkResult(context, info.getPkRecordId());
                break;
        }
    }
}
