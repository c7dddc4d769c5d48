/*
 * Supplies the exercise-specific parts of the shared result screen: it gives the base presenter
 * its finished and continue texts from string resources, turns sharing off, and leaves the
 * exam-detail callback and the share-component hook empty.
 */
package com.nd.hy.android.e.exam.center.main.view.result.exercise;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultPresenter;
import com.nd.hy.android.e.exam.center.main.view.result.base.ResultContract;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

public class ExerciseResultPresenter extends BaseResultPresenter {

    /**
     * All four collaborators go straight to the base presenter, and this subclass keeps no state
     * of its own.
     */
    public ExerciseResultPresenter(DataLayer.ExamCenterService service, ResultContract.View view, BaseSchedulerProvider schedulerProvider, ResultConfig resultConfig) {
        super(service, view, schedulerProvider, resultConfig);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String currentJoinFinishContent() {
        // The text is read through the application context on each call rather than being cached.
        return AppContextUtil.getString(R.string.hyeec_exam_current_finished);
    }

    @Override
    protected String JoinContinueContent() {
        return AppContextUtil.getString(R.string.hyeec_exercise_continue);
    }

    /**
     * 练习不生成分享
     * @return
     */
    @Override
    protected boolean isShowShare() {
        return false;
    }

    /**
     * Left empty, so a successful exam-detail load does nothing extra here, whatever the
     * answer-after-end flag holds.
     */
    @Override
    protected void getExamDetailSuccess(boolean isAnswerAfterExamEnd) {
    }

    @Override
    protected String generateSharePrepareCmp(String examId) {
        // Returns null instead of a component string, in line with isShowShare returning false.
        return null;
    }
}
