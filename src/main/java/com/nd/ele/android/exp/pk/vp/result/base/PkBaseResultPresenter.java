/*
 * Shared logic for PK result presenters: it holds the gateway service, PK service, scheduler
 * provider and a composite of subscriptions. It parses answer-time strings into Long, asks the
 * gateway whether the share module is open, and only then fetches and stores the PK share link
 * before telling the subclass to show its share button. handleClickShareBtn turns the stored link
 * into the share event payload. The web link is therefore present only after getShareSetting has
 * completed with share enabled.
 */
package com.nd.ele.android.exp.pk.vp.result.base;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.ModuleSettings;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.ExamPlayerDependencyUtil;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public abstract class PkBaseResultPresenter {

    public static final String TAG = "PkBaseResultPresenter";
    protected final DataLayer.PkGatewayService mPkGatewayService;
    protected final DataLayer.PkService mPkService;
    protected final BaseSchedulerProvider mSchedulerProvider;
    protected CompositeSubscription mSubscriptions;
    private PkShareLink mPkShareLink;

    public PkBaseResultPresenter(DataLayer dataLayer, BaseSchedulerProvider schedulerProvider) {
        mPkGatewayService = dataLayer.getPkGatewayService();
        mPkService = dataLayer.getPkService();

        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Returns null for null or non-numeric input, for example "12a"; otherwise the parsed value,
     * so "-5" yields -5.
     */
    protected Long formatUserLatestAnswerTimeStr(String userLatestAnswerTimeStr) {
        if(userLatestAnswerTimeStr == null){
            ExpLog.w("PkBaseResultPresenter#formatUserLatestAnswerTimeStr()", "latestAnswerTimeStr is null.");
            return null;
        }

        Long answerTime = null;
        try {
            answerTime = Long.valueOf(userLatestAnswerTimeStr);
        } catch (NumberFormatException e) {
            ExpLog.e("PkBaseResultPresenter#formatUserLatestAnswerTimeStr()", e.getMessage());
        }

        return answerTime;
    }

    protected void getShareSetting(final String pkId) {
        // Stays 0 when the configured project id is not a valid integer; the settings request is
        // still made with 0.
        int projectId = 0;
        try {
            projectId = Integer.valueOf(ElearningConfigs.getProjectId());
        } catch (NumberFormatException e) {
            ExpLog.w(TAG, e.getMessage());
        }
        // Settings are fetched first; if share is allowed, the share link is requested and the
        // same settings are passed on, otherwise null is emitted and the subscriber's check
        // rejects it.
        Subscription subscription = mPkGatewayService.getModuleSettings(projectId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .flatMap(new Func1<ModuleSettings, Observable<ModuleSettings>>() {
                    @Override
                    public Observable<ModuleSettings> call(final ModuleSettings moduleSettings) {
                        return isShowShare(moduleSettings) ?
                                mPkService.getPkShareLink(pkId)
                                        .map(new Func1<PkShareLink, ModuleSettings>() {
                                            @Override
                                            public ModuleSettings call(PkShareLink pkShareLink) {
                                                // Side effect that stores the link for
                                                // handleClickShareBtn before the subscriber shows
                                                // the button.
                                                mPkShareLink = pkShareLink;
                                                return moduleSettings;
                                            }
                                        }) : Observable.just(null);
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ModuleSettings>() {
                    @Override
                    public void call(ModuleSettings moduleSettings) {
                        // Re-evaluated on the emitted value; the null from the disabled branch
                        // yields false, so the button stays hidden.
                        if (isShowShare(moduleSettings)) {
                            showShareBtn();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed settings or link request is only logged, leaving the share
                        // button hidden.
                        ExpLog.w(TAG, throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * All three must hold: settings present, the "share" type open, and the share dependency
     * available.
     */
    private boolean isShowShare(ModuleSettings moduleSettings) {
        return moduleSettings != null &&
                moduleSettings.isTypeStatusOpen("share")
                && ExamPlayerDependencyUtil.hasEleShareDependency();
    }

    /**
     * Builds the payload the share event expects: title from the localized string with the given
     * name, a jump URL to the PK prepare page, and the web link when one was stored.
     */
    protected void handleClickShareBtn(final Context context, String pkId, String name) {
        MapScriptable map = new MapScriptable();
        map.put("shareTitle", context.getString(R.string.ele_exp_pk_share_info, name));
        map.put("shareImgURL", "");
        map.put("shareJumpCmpURL", PkGoPageHelper.generatePkPrepare(pkId));
        // The web URL key is added only when getShareSetting has stored a link.
        if (mPkShareLink != null) {
            map.put("shareJumpWebURL", mPkShareLink.getWebLink());
        }

        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", map);//调起分享面板
    }

    /**
     * Called on the UI scheduler when share is enabled and the link request has succeeded.
     */
    protected abstract void showShareBtn();

}
