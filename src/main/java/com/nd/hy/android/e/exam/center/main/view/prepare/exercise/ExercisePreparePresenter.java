/*
 * Fills the base prepare presenter's hooks for the exercise page: it returns 0 as the enroll model
 * type and leaves the appointment state empty. It maps exam statuses to the start button's label,
 * deferring unknown statuses to the base presenter.
 */
package com.nd.hy.android.e.exam.center.main.view.prepare.exercise;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePrepareContract;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePreparePresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 练习准备页面Presenter
 */
public class ExercisePreparePresenter extends BasePreparePresenter {

    public ExercisePreparePresenter(DataLayer.ExamCenterService service, BasePrepareContract.View view,
                                    BaseSchedulerProvider schedulerProvider, String examId) {
        super(service, view, schedulerProvider, examId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getEnrollModelType() {
        return 0;
    }

    @Override
    protected void setResponseAppointStatue() {
        // Do Nothing
    }

    /**
     * Statuses 4, 16, 32, 80, 96 and 112 all show the start label and 8 shows the continue label,
     * both passing true; any other status, such as 64, falls through to the base handling.
     */
    @Override
    protected void setResponseJoinStatue(ExamDetail examDetail) {
        switch (examDetail.getStatus()) {
            case 4:
            case 16:
            case 32:
            case 80:
            case 96:
            case 112:
                mView.setResponseBtnContent(R.string.hyeec_exercise_start, true);
                break;
            case 8:
                mView.setResponseBtnContent(R.string.hyeec_exercise_continue, true);
                break;
            default:
                super.setResponseJoinStatue(examDetail);
                break;
        }
    }
}
