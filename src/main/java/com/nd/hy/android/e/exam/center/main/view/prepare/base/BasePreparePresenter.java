package com.nd.hy.android.e.exam.center.main.view.prepare.base;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.EnrollInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.helper.ExamTimeZoneTypeHelper;
import com.nd.hy.android.e.exam.center.main.utils.ExamCenterAnalyticsUtil;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a prepare page: the server's time first (the exam's times are read against it), then the
 * exam and the user's standing in it; then the page shows the exam, and its response button or,
 * while the user is not enrolled in an exam that asks for it, the enrolment. Subclasses tell what
 * the button says in each state. All requests go into mSubscriptions, which unSubscribe cancels.
 */
public abstract class BasePreparePresenter implements BasePrepareContract.Presenter {

    private static final String ENROLL_COMPONENT_ID = "com.nd.sdp.component.elearn-enroll";

    /** The user's enrolment is approved (EnrollInfo's status). */
    private static final int ENROLL_STATUS_APPROVED = 2;

    /** The user's enrolment was refused (EnrollInfo's status); the reviewer's opinion tells why. */
    private static final int ENROLL_STATUS_REFUSED = 3;

    protected final DataLayer.ExamCenterService mExamCenterService;

    protected final BasePrepareContract.View mView;

    private final BaseSchedulerProvider mSchedulerProvider;

    protected final String mMeasureId;

    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected ExamDetail mExamDetail;

    protected ExamTimeZoneType mExamTimeZoneType;

    /** Whether the user's enrolment in the exam is approved. */
    protected boolean mIsEnrollSuccess;

    public BasePreparePresenter(DataLayer.ExamCenterService examCenterService, BasePrepareContract.View view,
                                BaseSchedulerProvider schedulerProvider, String measureId) {
        mExamCenterService = examCenterService;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mMeasureId = measureId;
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        ExamCenterAnalyticsUtil.view(mMeasureId);
        syncTimerAndGetExamDetail();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    private void syncTimerAndGetExamDetail() {
        if (!ServerTimeUtils.isHasInit()) {
            ServerTimeUtils.init(AppContextUtil.getContext(), new GetTimeable() {
                @Override
                public long queryTime() {
                    return mExamCenterService.getServerDate();
                }
            });
        }
        if (ServerTimeUtils.isTimerReady()) {
            getExamDetail();
            return;
        }
        new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
            @Override
            public void onDoSuccess(Long date) {
                if (!mView.isAddedFragment()) {
                    return;
                }
                if (date > 0) {
                    getExamDetail();
                } else {
                    mView.showErrorIndicator(AppContextUtil.getString(R.string.hyeec_data_error));
                }
            }

            @Override
            public void onDoFail(Throwable throwable) {
                if (mView.isAddedFragment()) {
                    mView.showErrorIndicator(throwable.getMessage());
                }
            }
        }).execute();
    }

    @Override
    public void getExamDetail() {
        getExamDetail(0);
    }

    /** A state the page reached by its clock that the exam's data does not agree with: reloaded a second later. */
    @Override
    public void refreshExamDetailByErrorStatus() {
        mView.setRefreshing(true);
        getExamDetail(1);
    }

    private void getExamDetail(int delayedSeconds) {
        Subscription subscription = mExamCenterService.getExamDetail(mMeasureId)
                .delay(delayedSeconds, TimeUnit.SECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        if (!mView.isAddedFragment()) {
                            return;
                        }
                        if (examDetail == null) {
                            mView.showErrorIndicator(AppContextUtil.getString(R.string.hyeec_data_error));
                            return;
                        }
                        mView.setLoadingIndicator(false);
                        mExamDetail = examDetail;
                        mExamTimeZoneType = ExamTimeZoneTypeHelper.getExamTimeZoneType(examDetail.getBeginTime(),
                                examDetail.getEndTime(), examDetail.getEndAnswerTime());
                        mView.setExamTimeZoneType(mExamTimeZoneType);
                        mView.refreshView(examDetail);
                        setResponseStatue(examDetail);
                        if (examDetail.isRewardRankingAble()) {
                            getExamCenterInfo();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView.isAddedFragment()) {
                            mView.showErrorIndicator(throwable.getMessage());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void getExamCenterInfo() {
        Subscription subscription = mExamCenterService.getExamCenterInfo(mMeasureId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ExamCenterInfo>() {
                    @Override
                    public void call(ExamCenterInfo examCenterInfo) {
                        if (mView.isAddedFragment() && examCenterInfo != null) {
                            mView.showPblRankingBtn(examCenterInfo.getRewardTemplateId());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * The response button by where now stands against the exam's times, or the enrolment while
     * the exam asks for one the user has not had approved.
     */
    public void setResponseStatue(ExamDetail examDetail) {
        EnrollInfo enrollInfo = examDetail.getUserEnrollInfo();
        mIsEnrollSuccess = enrollInfo != null && enrollInfo.getStatus() == ENROLL_STATUS_APPROVED;
        if (examDetail.getEnrollType() != 0 && !mIsEnrollSuccess) {
            showEnroll(enrollInfo);
            return;
        }
        if (mExamTimeZoneType == ExamTimeZoneType.APPOINT) {
            setResponseAppointStatue();
        } else if (mExamTimeZoneType == ExamTimeZoneType.FINISH) {
            mView.setResponseBtnContent(R.string.hyeec_finished, false);
        } else {
            setResponseJoinStatue(examDetail);
        }
    }

    /** The button before the exam starts. */
    protected abstract void setResponseAppointStatue();

    /** The enrolment's type the enrol component shows (1 an appointment, 0 an enrolment). */
    protected abstract int getEnrollModelType();

    /** The button while the exam is open, by the user's status in it; the states every kind shares. */
    protected void setResponseJoinStatue(ExamDetail examDetail) {
        switch (examDetail.getStatus()) {
            case 0:
                mView.setResponseBtnContent(R.string.hyeec_disabled, false);
                break;
            case 1:
                mView.setResponseBtnContent(R.string.hyeec_status_waiting, false);
                break;
            case 16:
            case 80:
                mView.setResponseBtnContent(R.string.hyeec_wait_mark, false);
                break;
            case 64:
                mView.setResponseBtnContent(R.string.hyeec_finished, false);
                break;
            case 101:
                mView.setResponseBtnContent(R.string.hyeec_time_out, false);
                break;
            default:
                mView.setResponseBtnContent(R.string.hyeec_statue_error, false);
                break;
        }
    }

    /**
     * Answers the exam (its response page makes or continues the user's session), unless the
     * exam closed while the page was open: then the page reloads it.
     */
    @Override
    public void clickResponseBtn() {
        if (mExamDetail == null) {
            return;
        }
        if (mExamTimeZoneType == ExamTimeZoneType.JOIN && !ExamTimeZoneTypeHelper.canJoinNow(mExamDetail.getEndTime())) {
            refreshExamDetailByErrorStatus();
            return;
        }
        mView.startResponse(mMeasureId);
    }

    /**
     * The enrolment in the page's enrol container (the enrol component's view, refreshed when it
     * is already there), and the reviewer's opinion of a refused one.
     */
    private void showEnroll(EnrollInfo enrollInfo) {
        mView.setEnrollVisibility(true);
        if (enrollInfo != null && enrollInfo.getStatus() == ENROLL_STATUS_REFUSED) {
            mView.showEnrollRejectOpinion(enrollInfo.getOpinion());
        }
        if (AppFactory.instance().getComponent(ENROLL_COMPONENT_ID) == null) {
            return;
        }
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_UNIT_ID", mMeasureId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", this.hashCode());
        param.put("type", getEnrollModelType());
        if (mView.isEnrollContainChild()) {
            AppFactory.instance().triggerEvent(mView.getActivity(), "ELENROLL_ENROLL_REFRESH", param);
        } else {
            param.put("KEY_ELENROLL_CONTAINER", mView.getActivity());
            param.put("KEY_ELENROLL_CONTAINER_ID", mView.getEnrollContainerId());
            AppFactory.instance().triggerEvent(mView.getActivity(), "ELENROLL_ADD_ENROLL_SIMPLE", param);
        }
    }
}
