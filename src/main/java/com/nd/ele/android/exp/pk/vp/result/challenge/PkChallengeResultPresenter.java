/*
 * Loads one PK record for the result screen and turns user actions into navigation. start shows
 * loading and fetches the record either at once or, when a positive last-answer time is known,
 * after a fixed two-second wait. Each request joins one CompositeSubscription, so unSubscribe can
 * drop them together. A successful fetch stores the record, requests share settings from the base
 * presenter and hands the record to the view. The share and challenge actions later read that
 * stored record.
 */
package com.nd.ele.android.exp.pk.vp.result.challenge;

import android.content.Context;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchActivity;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchConfig;
import com.nd.ele.android.exp.pk.vp.result.base.PkBaseResultPresenter;
import com.nd.hy.android.commons.bus.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class PkChallengeResultPresenter extends PkBaseResultPresenter implements PkChallengeResultContract.Presenter {

    public static final String TAG = "PkResultPresenter";
    /**
     * Milliseconds to wait before fetching when a positive last-answer time is present.
     */
    public static final int DELAY_TIME = 2000;

    private final PkChallengeResultContract.View mView;
    private final String mRecordId;
    private final String mUserLatestAnswerTime;
    /**
     * Set only by a successful fetch and null until then; clickShareBtn reads it without a check,
     * while goChallenge checks it. The view's refreshView also changes its status in place.
     */
    private PkRecord mPkRecords;
    private CompositeSubscription mSubscriptions;
    private PkShareLink mPkShareLink;

    // -- 构造方法
    PkChallengeResultPresenter(DataLayer dataLayer, PkChallengeResultContract.View view,
                               BaseSchedulerProvider schedulerProvider
            , String recordId, String userLatestAnswerTime) {
        super(dataLayer, schedulerProvider);
        mView = view;
        mRecordId = recordId;
        mUserLatestAnswerTime = userLatestAnswerTime;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);

        // The base helper converts the argument string. A null result, or a value of zero or less,
        // skips the wait and is passed to the request as is.
        final Long userLatestAnswerTime = formatUserLatestAnswerTimeStr(mUserLatestAnswerTime);
        if (userLatestAnswerTime != null && userLatestAnswerTime > 0) {
            // 有最后答题时间时，延迟后再获取对战记录
            getPkRecordsDelay(userLatestAnswerTime, DELAY_TIME);
        } else {
            getPkRecords(userLatestAnswerTime);
        }
    }

    private void getPkRecordsDelay(final Long userLatestAnswerTime, final int delay) {
        ExpLog.d(TAG + "#getPkRecords()", "currentTime=" + System.currentTimeMillis() + "; delay="
                + delay);
        // Emits once after delay ms and then fetches on the UI scheduler; the subscription joins
        // mSubscriptions, so destroying the view cancels the pending fetch. An error here is only
        // logged, so the loading indicator stays shown.
        Subscription subscription = Observable.just(true)
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        ExpLog.d(TAG + "#getPkRecords()", "startTime=" + System.currentTimeMillis());
                        getPkRecords(userLatestAnswerTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.w(TAG + "#getPkRecords()", throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void getPkRecords(Long userLatestAnswerTime) {
        Subscription subscription = mPkGatewayService.getPkRecords(mRecordId, userLatestAnswerTime)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PkRecord>() {
                               @Override
                               public void call(PkRecord pkRecord) {
                                   // Results that arrive after the fragment is detached are
                                   // ignored. A null record returns before the loading view is
                                   // hidden, so the loading view stays visible.
                                   if (!mView.isAddedFragment()) {
                                       ExpLog.e(TAG + "#getPkRecords()", "fragment isn't add!");
                                       return;
                                   }
                                   if (pkRecord == null) {
                                       ExpLog.e(TAG + "#getPkRecords()", "pkRecord is null!");
                                       return;
                                   }
                                   mView.setLoadingIndicator(false);
                                   mPkRecords = pkRecord;

                                   // mPkRecords is assigned before share settings are requested
                                   // and before the view refreshes, so both paths can read it.
                                   getShareSetting(mPkRecords.getPkId());

                                   mView.refreshView(pkRecord);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!mView.isAddedFragment()) {
                                    ExpLog.e(TAG + "#getPkRecords()", "fragment isn't add!");
                                    return;
                                }
                                // The error message becomes the tip text, and its retry calls
                                // start again.
                                mView.showErrorIndicator(throwable.getMessage());
                            }
                        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear unsubscribes every held request but keeps the composite usable, so a later
            // start can still add new requests.
            mSubscriptions.clear();
        }
    }

    @Override
    public void clickShareBtn(Context context) {
        handleClickShareBtn(context, mPkRecords.getPkId(), mPkRecords.getName());
    }

    @Override
    protected void showShareBtn() {
        mView.showShareBtn();
    }

    @Override
    public void goChallenge(boolean changeOpponent) {
        // The screen is closed and the sticky close event posted first, even when no record was
        // loaded; only then is the next match launched.
        mView.getActivity().onBackPressed();
        EventBus.postEventSticky("CLOSE_RECORD_EVENT");
        if (mPkRecords != null) {
            // true starts random matching within the same PK. false rematches the other player:
            // the defender when the current user is the challenger, otherwise the challenger. If
            // that user is missing it logs and stops, after the screen has already closed.
            if (changeOpponent) {
                PkRandomMatchActivity.launch(mView.getContext(),
                        new PkRandomMatchConfig.Builder()
                                .setPkId(mPkRecords.getPkId())
                                .build());
            } else {
                boolean isCurrentUserChallenge = PkUserUtils.isCurrentUserChallenger(
                        mPkRecords.getChallenger());
                UcUserDisplay ucUserDisplay = isCurrentUserChallenge ?
                        mPkRecords.getDefender() : mPkRecords.getChallenger();
                if (ucUserDisplay == null) {
                    ExpLog.e(TAG, "ucUserDisplay is null.");
                    return;
                }
                PkGoPageHelper.goPagePkMatch(mView.getContext(), mPkRecords.getPkId(),
                        String.valueOf(ucUserDisplay.getUserId()));
            }
        }
    }
}
