/*
 * Loads the result of one finished PK answer and drives the answer-result view. start shows the
 * loading indicator and parses the user's latest answer time from the config. A positive time
 * waits two seconds before requesting the result; any other value requests at once with that
 * value, which may be null. A successful, non-null result is cached with its PkAnswer, share
 * settings are fetched through the base class, and the view is refreshed. The cached PkAnswer
 * later supplies the pk id for the challenge and share actions, and every subscription goes into
 * one composite that unSubscribe clears.
 */
package com.nd.ele.android.exp.pk.vp.result.answer;

import android.content.Context;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.model.pk.PkAnswerResult;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchActivity;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchConfig;
import com.nd.ele.android.exp.pk.vp.result.base.PkBaseResultPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class PkAnswerResultPresenter extends PkBaseResultPresenter implements PkAnswerResultContract.Presenter {

    private static final String TAG = "PkResultPresenter";
    /**
     * Wait in milliseconds before the result request, used only when the parsed latest answer time
     * is positive.
     */
    private static final int DELAY_TIME = 2000;

    protected final PkAnswerResultContract.View mView;
    private final PkAnswerResultConfig mPkAnswerResultConfig;

    /**
     * Stays null until a result arrives whose PkAnswer is non-null; goChallenge and clickShareBtn
     * read its pk id.
     */
    private PkAnswer mPkAnswer;
    private PkAnswerResult mPkAnswerResult;

    PkAnswerResultPresenter(DataLayer dataLayer,
                                  PkAnswerResultContract.View view,
                                  BaseSchedulerProvider schedulerProvider,
                                  PkAnswerResultConfig pkAnswerResultConfig) {
        super(dataLayer, schedulerProvider);
        mView = view;
        mPkAnswerResultConfig = pkAnswerResultConfig;

        // The base constructor has already created a composite; this one replaces it before
        // anything is added.
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void start() {
        // The indicator is hidden only in the success path once a non-null result arrives; a
        // failure shows the error indicator instead.
        mView.setLoadingIndicator(true);
        // A config value of "1500000000000" parses to a positive Long and takes the delayed path;
        // "0" takes the immediate path with 0; null or non-numeric text parses to null and
        // requests at once with null.
        Long userLatestAnswerTime = formatUserLatestAnswerTimeStr(mPkAnswerResultConfig.getUserLatestAnswerTime());
        if(userLatestAnswerTime != null && userLatestAnswerTime > 0){
            getPkAnswerResultDelay(userLatestAnswerTime, DELAY_TIME);
        }else{
            getPkAnswerResult(userLatestAnswerTime);
        }
    }

    /**
     * Emits one value after the delay on the io scheduler, then calls getPkAnswerResult on the UI
     * scheduler; a failure here is only logged.
     */
    private void getPkAnswerResultDelay(final Long userLatestAnswerTime, final int delay) {
        ExpLog.d("PkResultPresenter#getPkAnswerResult()", "currentTime=" + System.currentTimeMillis() + "; delay=" + delay);
        Subscription subscribe = Observable.just(true)
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        ExpLog.d("PkResultPresenter#getPkAnswerResult()", "startTime=" + System.currentTimeMillis());
                        getPkAnswerResult(userLatestAnswerTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.w("PkResultPresenter#getPkAnswerResult()", throwable.getMessage());
                    }
                });
        // Tracking the delay lets unSubscribe cancel it, so no request starts after teardown.
        mSubscriptions.add(subscribe);
    }

    private void getPkAnswerResult(Long userLatestAnswerTime) {

        // Queries the gateway by the config's answer id together with the parsed latest answer
        // time.
        Subscription subscription = mPkGatewayService
               .getPkAnswerResult(mPkAnswerResultConfig.getPkAnswerId(), userLatestAnswerTime)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PkAnswerResult>() {
                    @Override
                    public void call(PkAnswerResult pkAnswerResult) {
                        // Results that arrive after the fragment is detached are dropped without
                        // touching the view.
                        if(!mView.isAddedFragment()){
                            ExpLog.e("PkResultPresenter#getPkAnswerResult()", "fragment isn't add!");
                            return;
                        }
                        // A null result returns before the indicator is hidden, so loading stays
                        // visible.
                        if(pkAnswerResult == null){
                            ExpLog.e("PkResultPresenter#getPkAnswerResult()", "pkRecord is null!");
                            return;
                        }

                        mView.setLoadingIndicator(false);

                        mPkAnswerResult = pkAnswerResult;
                        mPkAnswer = pkAnswerResult.getPkAnswer();
                        // The indicator is already hidden here, but without a PkAnswer neither
                        // share settings nor the view refresh run.
                        if(mPkAnswer == null){
                            ExpLog.e("PkResultPresenter#getPkAnswerResult()", "pkAnswer is null!");
                            return;
                        }

                        // Runs asynchronously, so showShareBtn may be called after refreshView has
                        // already drawn the result.
                        getShareSetting(mPkAnswer.getPkId());
                        mView.refreshView(pkAnswerResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(!mView.isAddedFragment()){
                            ExpLog.e("PkResultPresenter#getPkAnswerResult()", "fragment isn't add!");
                            return;
                        }

                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything held but leaves the composite usable for later additions.
        if(mSubscriptions != null){
            mSubscriptions.clear();
        }
    }

    @Override
    public void goChallenge() {
        // Starts a new random match for the same PK as the viewed answer.
        PkRandomMatchActivity.launch(mView.getContext(), new PkRandomMatchConfig.Builder().setPkId(mPkAnswer.getPkId()).build());
    }

    @Override
    protected void showShareBtn() {
        // Hook the base class calls once share is enabled and the share-link request has
        // completed.
        mView.showShareBtn();
    }

    @Override
    public void clickShareBtn(Context context) {
        // The share title is built from the config's name and the link from the cached PK id.
        handleClickShareBtn(context, mPkAnswer.getPkId(),
                mPkAnswerResultConfig.getName());
    }
}
