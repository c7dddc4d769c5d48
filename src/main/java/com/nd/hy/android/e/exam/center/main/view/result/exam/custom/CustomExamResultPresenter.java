/*
 * Gives the outside-link exam result screen its prompt texts and its share target, in the same way
 * as ExamResultPresenter. The content methods return localized strings from resources.
 * generateSharePrepareCmp builds the exam preparation page from the exam id and the ResultConfig's
 * custom data. Loading and the other logic are inherited from BaseResultPresenter.
 */
package com.nd.hy.android.e.exam.center.main.view.result.exam.custom;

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
 * Description：自定义外链考试
 */
public class CustomExamResultPresenter extends BaseResultPresenter {

    public CustomExamResultPresenter(DataLayer.ExamCenterService examCenterService, ResultContract.View view,
                                     BaseSchedulerProvider schedulerProvider, ResultConfig resultConfig) {
        super(examCenterService, view, schedulerProvider, resultConfig);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The string is looked up each time through AppContextUtil and is not cached.
     */
    @Override
    protected String currentJoinFinishContent() {
        return AppContextUtil.getString(R.string.hyeec_exam_current_finished);
    }

    @Override
    protected String JoinContinueContent() {
        return AppContextUtil.getString(R.string.hyeec_exam_continue);
    }

    @Override
    protected void getExamDetailSuccess(boolean isAnswerAfterExamEnd) {

    }

    /**
     * The id of the shared exam is combined with the custom data carried in the ResultConfig
     * through ExamCenterGoPageHelper.
     */
    @Override
    protected String generateSharePrepareCmp(String examId) {
        return ExamCenterGoPageHelper.getExamPreparePage(examId, mResultConfig.getCustomData());
    }
}
