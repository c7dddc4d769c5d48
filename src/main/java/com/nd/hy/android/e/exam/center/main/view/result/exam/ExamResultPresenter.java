/*
 * Gives the exam result screen its prompt texts and its share target. The two content methods
 * return localized strings from resources, and generateSharePrepareCmp builds the exam preparation
 * page from the exam id plus the custom data in the ResultConfig. Everything else is inherited
 * from BaseResultPresenter.
 */
package com.nd.hy.android.e.exam.center.main.view.result.exam;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultPresenter;
import com.nd.hy.android.e.exam.center.main.view.result.base.ResultContract;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description：考试全过程结果界面presenter
 */
public class ExamResultPresenter extends BaseResultPresenter {

    public ExamResultPresenter(DataLayer.ExamCenterService examCenterService, ResultContract.View view,
                               BaseSchedulerProvider schedulerProvider, ResultConfig resultConfig) {
        super(examCenterService, view, schedulerProvider, resultConfig);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void getExamDetailSuccess(boolean isAnswerAfterExamEnd) {

    }

    /**
     * Looks up a localized string through AppContextUtil each time it is called, so the current
     * locale is used.
     */
    @Override
    protected String currentJoinFinishContent() {
        return AppContextUtil.getString(R.string.hyeec_exam_current_finished);
    }

    @Override
    protected String JoinContinueContent() {
        return AppContextUtil.getString(R.string.hyeec_exam_continue);
    }

    /**
     * Combines the given exam id with the ResultConfig's custom data through
     * ExamCenterGoPageHelper, so a share leads to that exam's preparation page.
     */
    @Override
    protected String generateSharePrepareCmp(String examId) {
        return ExamCenterGoPageHelper.getExamPreparePage(examId, mResultConfig.getCustomData());
    }
}
