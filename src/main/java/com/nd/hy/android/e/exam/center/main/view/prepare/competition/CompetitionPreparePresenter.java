/*
 * Specializes the base prepare presenter for ranked exams by choosing the response button's text
 * and enabled state. Appoint states always disable the button, and join states depend on the exam
 * status code, the user's finish time against server time, and the remaining exam chances. It also
 * reports the enroll model type from the exam time zone type.
 */
package com.nd.hy.android.e.exam.center.main.view.prepare.competition;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePrepareContract;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePreparePresenter;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

/**
 * 有排名预览Presenter
 */
public class CompetitionPreparePresenter extends BasePreparePresenter {


    public CompetitionPreparePresenter(DataLayer.ExamCenterService examCenterService, BasePrepareContract.View preparePageView, BaseSchedulerProvider schedulerProvider, String examId) {
        super(examCenterService, preparePageView, schedulerProvider, examId);
    }


    @Override
    protected void setResponseAppointStatue() {
        // The button stays disabled in both cases; only the label changes with the enroll result.
        if (mIsEnrollSuccess) {
            mView.setResponseBtnContent(R.string.hyeec_appoint_success, false);
        } else {
            mView.setResponseBtnContent(R.string.hyeec_dispense_appoint, false);
        }
    }

    @Override
    protected int getEnrollModelType() {
        // Returns 1 only for APPOINT, and 0 for every other type.
        return mExamTimeZoneType == ExamTimeZoneType.APPOINT ? 1 : 0;
    }

    @Override
    protected void setResponseJoinStatue(ExamDetail examDetail) {
        // The switch reads the status of the passed detail, while the cases below read user data
        // and chances from mExamDetail.
        switch (examDetail.getStatus()) {
            case 8:
                UserExamData userExamData = mExamDetail.getUserExamData();
                long endTime = DateUtil.formatLong(userExamData.getFinishTime());
                // A finish time that is positive and earlier than server time means the user's
                // attempt is over; a missing or future finish time leaves the button enabled as
                // continue.
                if (endTime > 0 && endTime < ServerTimeUtils.getServerTimeMillis()) {
                    // 当前用户的考试时间已结束
                    mView.setResponseBtnContent(R.string.hyeec_current_join_finished, false);
                } else {
                    // 未完成的考试
                    mView.setResponseBtnContent(R.string.hyeec_competition_continue, true);
                }

                break;
            case 112:
                mView.setResponseBtnContent(R.string.hyeec_join, true);
                break;
            case 4:
            case 32:
                // A null chance count is treated as chances remaining, so the button stays
                // enabled.
                if (mExamDetail.getExamChance() != null && mExamDetail.getExamChance() <= 0) {
                    mView.setResponseBtnContent(R.string.hyeec_competition_chance_none, false);
                } else {
                    mView.setResponseBtnContent(R.string.hyeec_join, true);
                }
                break;
            default:
                // Any other status falls back to the base presenter's handling.
                super.setResponseJoinStatue(examDetail);
                break;
        }
    }

}
