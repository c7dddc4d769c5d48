/*
 * Drives the PK preparation page. start() shows the loading view and asks the PK service whether
 * access is allowed. If access is allowed, it records a view event, loads the rank switch, and
 * makes sure server time is synced before loading the PK detail. Each detail result reaches the
 * view in a fixed order: time zone type, refreshView, then enrollment handling, which adds or
 * refreshes an enrollment component through app-factory events. Every request is added to
 * mSubscriptions so the fragment can clear it on stop. The detail and time-sync callbacks return
 * early when the fragment is no longer added.
 */
package com.nd.ele.android.exp.pk.vp.prepare.base;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.model.ActionRuleBody;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.pk.PkDetailV2;
import com.nd.ele.android.exp.data.model.pk.PkVo;
import com.nd.ele.android.exp.data.model.type.PkTimeZoneType;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.pk.common.helper.PkTimeZoneTypeHelper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.KVInfoVo;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePreparePresenter implements BasePrepareContract.Presenter {

    public static final String TAG = "BasePreparePresenter";

    protected final String mExamId;

    protected final BasePrepareContract.View mView;

    private final BaseSchedulerProvider mSchedulerProvider;

    protected final DataLayer mDataLayer;

    /**
     * Shared by every request; unSubscribe clears it without closing it, so later requests still
     * add to it.
     */
    protected CompositeSubscription mSubscriptions;
    private boolean mIsShowEnrollBtn;

    protected PkDetailV2 mExamDetail;

    protected PkTimeZoneType mPkTimeZoneType;

    public BasePreparePresenter(DataLayer dataLayer, BasePrepareContract.View view, BaseSchedulerProvider schedulerProvider,
                                String examId) {
        this.mDataLayer = dataLayer;
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mExamId = examId;
        this.mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // The loading view stays up until a detail arrives or an error view replaces it; the error
        // view's retry comes back here.
        mView.setLoadingIndicator(true);
        getActionRules();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * Empty hook; the fragment calls it on every resume.
     */
    @Override
    public void onResume() {

    }

    /**
     * 考试黑盒接口，判断是否允许考试
     */
    private void getActionRules() {

        // Asks the pk_access rule for this PK id; the response decides between entering the page
        // and a server-chosen action.
        ActionRuleBody actionRuleBody = new ActionRuleBody("pk_access", mExamId);
        Subscription subscription = mDataLayer.getPkService().actionRules(actionRuleBody)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ActionRules>() {
                    @Override
                    public void call(ActionRules actionRules) {
                        if (isActionControl(actionRules)) {
                            handleActionControl(actionRules);
                        } else {
                            ExamPlayerAnalyticsUtil.view(mExamId);
                            // The rank switch and the detail load run independently; a failure in
                            // the rank request is ignored and does not block the detail.
                            getPkRankConfig();//check pk rank has enable
                            syncTimerAndGetExamDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!mView.isAddedFragment()) {
                            ExpLog.e(TAG, "fragment isn't add!");
                            return;
                        }
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    private void getPkRankConfig() {
        Subscription subscription = ElearningConfigs.getRecommendKvsObservable("rank_enable", 0)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<KVInfoVo>() {
                    @Override
                    public void call(KVInfoVo kvInfoVo) {
                        mView.enablePkRank(kvInfoVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * A null response counts as allowed; only a non-null response whose result is false goes to
     * handleActionControl.
     */
    private boolean isActionControl(ActionRules actionRules) {
        return actionRules != null && !actionRules.isResult();
    }

    /**
     * For redirect with a non-empty cmp link: shows the server message, opens the link and
     * finishes the host activity. For prompt: shows the server message in the error view. A
     * missing action, a redirect without a link, or any other code shows the generic data error.
     */
    private void handleActionControl(ActionRules actionRules) {

        ActionRules.Action action = actionRules.getAction();
        if (action == null) {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
            return;
        }

        String code = action.getCode();
        if ("redirect".equals(code)) {
            ActionRules.Action.Params params = action.getParams();
            if (params == null || params.getCmpLink() == null
                    || params.getCmpLink().isEmpty()) {
                mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
                return;
            }

            mView.showToast(action.getMessage());
            ExpGoPageHelper.goPage(mView.getContext(), params.getCmpLink());
            mView.getActivity().finish();

        } else if ("prompt".equals(code)) {
            mView.showErrorIndicator(action.getMessage());
        } else {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
        }
    }

    private void syncTimerAndGetExamDetail() {

        // Registers a time source that asks the answer service for server time, only when
        // ServerTimeUtils reports it is not yet initialised.
        if (!ServerTimeUtils.isHasInit()) {
            ServerTimeUtils.init(AppContextUtil.getContext(), new GetTimeable() {
                @Override
                public long queryTime() {
                    return mDataLayer.getAnswerService().getServerTime();
                }
            });
        }

        // When the timer is not ready, the query task fetches the time first. The detail loads
        // only after a positive result; zero or a negative value shows the sync-failure message.
        if (!ServerTimeUtils.isTimerReady()) {
            new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long date) {
                    if (!mView.isAddedFragment()) {
                        ExpLog.e(TAG, "fragment isn't add!");
                        return;
                    }
                    if (date > 0) {
                        getPkDetail();
                    } else {
                        mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_pk_sync_time_fail));
                    }
                }

                @Override
                public void onDoFail(Throwable throwable) {
                    if (!mView.isAddedFragment()) {
                        ExpLog.e(TAG, "fragment isn't add!");
                        return;
                    }
                    mView.showErrorIndicator(throwable.getMessage());
                    throwable.printStackTrace();
                }
            }).execute();
        } else {
            getPkDetail();
        }
    }

    @Override
    public void getPkDetail() {
        // Used by pull refresh and resume reloads; loads with no delay.
        getPkDetail(0);
    }

    /**
     * delay shifts the result by the given seconds: 0 loads right away, and 1 is used after an
     * error status.
     */
    private void getPkDetail(int delayedSeconds) {
        Subscription subscription = mDataLayer.getPkGatewayService().getPkDetailsV2(mExamId)
                .delay(delayedSeconds, TimeUnit.SECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PkDetailV2>() {
                    @Override
                    public void call(PkDetailV2 examDetail) {
                        if (!mView.isAddedFragment()) {
                            ExpLog.e(TAG, "fragment isn't add!");
                            return;
                        }
                        // A null detail is only logged, and the loading view stays visible.
                        if (examDetail == null) {
                            ExpLog.e(TAG, "examDetail is null!");
                            return;
                        }

                        mView.setLoadingIndicator(false);
                        mExamDetail = examDetail;

                        // The time zone type reaches the view before refreshView, so refreshView
                        // overrides can read the fragment's mPkTimeZoneType.
                        initExamTimeZoneType(examDetail);
                        mView.refreshView(examDetail);
                        checkEnrollStatue(examDetail);

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!mView.isAddedFragment()) {
                            ExpLog.e(TAG, "fragment isn't add!");
                            return;
                        }
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void refreshExamDetailByErrorStatus() {
        // Shows the swipe spinner and reloads after one second.
        mView.setRefreshing(true);
        getPkDetail(1);
    }

    private void initExamTimeZoneType(PkDetailV2 examDetail) {
        PkVo pkVo = examDetail.getPkVo();
        // Without a PkVo the previous time zone type is kept and the view is not told.
        if (pkVo == null) {
            return;
        }
        mPkTimeZoneType = PkTimeZoneTypeHelper.getExamTimeZoneType(pkVo.getStartTime(), pkVo.getEndTime());
        mView.setExamTimeZoneType(mPkTimeZoneType);
    }

    //处理报名
    private void checkEnrollStatue(PkDetailV2 examDetail) {

        // When enrollment is needed and the enrollment component exists, the component is added
        // the first time (the container has no child yet) or refreshed on later loads, and the
        // hint is hidden. Without the component, the hint shows instead. When enrollment is not
        // needed, both the area and the hint are hidden.
        boolean needEnroll = isNeedEnroll(examDetail);
        mIsShowEnrollBtn = needEnroll;
        if (mIsShowEnrollBtn) {
            mView.setEnrollVisibility(true);
            int type = getEnrollModelType();

            if (ComponentHelper.isEnrollComponentExist()) {
                if (mView.isEnrollContainChild()) {
                    refreshWholeEnroll(type);
                } else {
                    triggerWholeEnroll(type);
                }
                mView.setEnrollHintVisibility(false);
            } else {
                mView.setEnrollHintVisibility(true);
            }

        } else {
            mView.setEnrollHintVisibility(false);
            mView.setEnrollVisibility(false);
        }
    }

    private boolean isNeedEnroll(PkDetailV2 examDetail) {
        return examDetail != null && examDetail.isNeedEnroll();
    }

    private int getEnrollModelType() {
        // Always 0, so both enrollment events carry type 0.
        return 0;
    }

    private void triggerWholeEnroll(int type) {
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_CONTAINER", mView.getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", mExamId);
        // refreshWholeEnroll sends the same unit id and hash code. Only the add event passes the
        // activity and container id; refresh is used only once the container already has a child.
        param.put("KEY_ELENROLL_TARGET_HASHCODE", this.hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", mView.getEnrollContainerId());
        param.put("type", type);
        AppFactory.instance().triggerEvent(mView.getActivity(), "ELENROLL_ADD_ENROLL_SIMPLE", param);
    }

    private void refreshWholeEnroll(int type) {
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_UNIT_ID", mExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", this.hashCode());
        param.put("type", type);
        AppFactory.instance().triggerEvent(mView.getActivity(), "ELENROLL_ENROLL_REFRESH", param);
    }
}
