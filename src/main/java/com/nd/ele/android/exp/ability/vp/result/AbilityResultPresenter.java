/*
 * Loads the ability result for the configured session and turns it into view updates, and it also
 * runs the header menu actions. start shows loading and fetches the result through the data
 * layer's ability gateway, subscribing on the io scheduler and delivering on the ui scheduler. On
 * success the result is stored, the menu is built and the view refreshed; a null result or an
 * error shows the error tip. Each fetch is added to mSubscriptions, which unSubscribe clears. The
 * click handlers read the stored result, so they have data to work with only after a successful
 * load.
 */
package com.nd.ele.android.exp.ability.vp.result;

import android.content.Context;
import android.content.Intent;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.vp.history.AbilityHistoryListActivity;
import com.nd.ele.android.exp.ability.vp.prepare.AbilityPrepareActivity;
import com.nd.ele.android.exp.ability.vp.prepare.AbilityPrepareConfig;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.ability.AbilityExam;
import com.nd.ele.android.exp.data.model.ability.AbilityResult;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 数据加载Presenter，实现自 {@link AbilityResultContract.Presenter}
 */
class AbilityResultPresenter implements AbilityResultContract.Presenter {

    public static final String TAG = "AbilityResultPresenter";
    private final DataLayer mDataLayer;
    private final AbilityResultContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * clear() unsubscribes every held fetch but leaves the composite usable, so a later start can
     * add new ones.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Null until the first successful load and replaced on each later one.
     */
    private AbilityResult mAbilityResult;

    private final AbilityResultConfig mResultConfig;

    AbilityResultPresenter(DataLayer dataLayer, AbilityResultContract.View view, BaseSchedulerProvider
            schedulerProvider, AbilityResultConfig resultConfig) {
        this.mDataLayer = dataLayer;
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mResultConfig = resultConfig;

        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");
        getResult();
    }

    @Override
    public void unSubscribe() {
        if (null != mSubscriptions) {
            mSubscriptions.clear();
        }
    }

    private void getResult() {
        // Loading is shown before subscribing; the view hides it when the page finishes, and the
        // error tip replaces it on failure.
        mView.setLoadingIndicator(true);
        Subscription subscription = mDataLayer.getAbilityGatewayService()
                .getResult(mResultConfig.getSessionId(), mResultConfig.getUserLatestAnswerTime())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<AbilityResult>() {
                    @Override
                    public void call(AbilityResult abilityResult) {
                        // A null result is handled the same as a failed request.
                        if (abilityResult == null) {
                            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
                        } else {
                            mAbilityResult = abilityResult;
                            // The menu is built before refreshView so the share entry follows this
                            // result's module settings.
                            mView.initHeaderMenuPopWindow(mAbilityResult.getModuleSettings());
                            mView.refreshView(mAbilityResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The tip text is the throwable's message as it is, which can be null.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public String getExamName() {
        // Returns null when the result has no exam, and that null is then formatted into the share
        // title.
        AbilityExam.Exam exam = mAbilityResult.getExam();
        return exam != null ? exam.getName() : null;
    }

    @Override
    public void clickShareBtn(Context context) {
        MapScriptable map = new MapScriptable();
        map.put("shareTitle", context.getString(R.string.ele_exp_ability_exam_share_info, getExamName()));
        map.put("shareImgURL", "");

        ShareLink shareLink = mAbilityResult.getShareLink();
        // Without a share link, the event carries only the title and the empty image URL.
        if (shareLink != null) {
            map.put("shareJumpWebURL", shareLink.getWebLink());
            map.put("shareJumpCmpURL", shareLink.getCmpLink());
        }

        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", map);
    }

    @Override
    public void clickHistoryBtn(Context context) {
        // Does nothing until a result with an exam has been loaded; otherwise opens the history
        // list with FLAG_ACTIVITY_CLEAR_TOP.
        if (mAbilityResult != null) {
            AbilityExam.Exam exam = mAbilityResult.getExam();
            if (exam != null) {
                AbilityHistoryListActivity.launch(context, new AbilityHistoryListActivity.Config.Builder()
                        .setOnlineExamId(exam.getId())
                        .setPassModel(exam.getPassModel())
                        .build(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
    }

    @Override
    public void clickRedoBtn(Context context) {
        if (mAbilityResult != null) {
            AbilityExam abilityExam = mAbilityResult.getAbilityExam();
            // Opens the prepare screen for the result's ability exam id with
            // FLAG_ACTIVITY_CLEAR_TOP.
            AbilityPrepareActivity.launch(context, new AbilityPrepareConfig.Builder()
                    .setAbilityExamId(abilityExam.getId())
                    .build(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
}
