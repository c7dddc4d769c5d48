/*
 * Base fragment for interaction quizzes, such as speaking, that open a separate player instead of
 * a WebView page. afterCreate binds the views, has the subclass build the presenter, and starts
 * it. showQuiz is also reached through the matching sticky ON_PREPARE_QUIZ_READY event: it parses
 * the quiz content into a CourseWareObject, shows its title and posts ON_BODY_LOAD_FINISHED. The
 * enter button then routes by resource type either to the subclass's enterEnOral or to
 * BodyICPlayerActivity with this fragment's exam, session and position. Several view-contract
 * methods are empty bodies here.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.ele.android.measure.problem.base.BasePbmFragment;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.helper.EnOralHelper;
import com.nd.ele.android.measure.problem.manager.ExamCodeTable;
import com.nd.ele.android.measure.problem.qti.vp.body.interaction.BodyICPlayerActivity;
import com.nd.ele.android.measure.problem.qti.vp.widget.LoadingAndTipView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.CourseWareObject;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.view.widget.PbmRichTextView;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

/**
 * Body页面base类 Interaction界面(e.g. speaking)
 *
 */
public abstract class BaseBodyInteractionFragment extends BasePbmFragment implements BodyContract.View {

    /**
     * 页面位置(pageview position)
     */
    @Restore("PROBLEM_POSITION")
    protected int mPosition;

    /**
     * 上下文(problem context)
     */
    @Restore("PROBLEM_CONTEXT")
    protected ProblemContext mProblemContext;

    /**
     * 配置(config)
     */
    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;

    /**
     * initPresenter must assign this before afterCreate calls start on it.
     */
    protected BaseBodyPresenter mPresenter;

    private LoadingAndTipView mViewLoadingAndTip;
    private PbmRichTextView mRtvContent;
    protected TextView mTvEnter;

    /**
     * Stays null until showQuiz parses the content; a tap on enter before then is ignored by the
     * click handler.
     */
    private CourseWareObject mCourseWareObject;

    public BaseBodyInteractionFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Ln.d("position: " + mPosition);
        initView();
        initPresenter();
        // If a subclass leaves mPresenter null in initPresenter, this line throws a
        // NullPointerException.
        mPresenter.start();
    }

    private void initView() {
        mViewLoadingAndTip = (LoadingAndTipView) findView(com.nd.app.factory.tbdx.R.id.view_loading_and_tip);
        mRtvContent = (PbmRichTextView) findView(com.nd.app.factory.tbdx.R.id.rtv_content);
        mTvEnter = ((TextView) findView(com.nd.app.factory.tbdx.R.id.tv_enter));
        mTvEnter.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mCourseWareObject == null) {
                    return;
                }
                // The resource type decides the route: English oral types go to the subclass, and
                // everything else goes to the IC player.
                if (ExamCodeTable.isEnOral(mCourseWareObject.getResType())) {
                    enterEnOral();
                } else {
                    enterICPlayer();
                }
            }
        });
    }

    @Override
    public final void showToast(String message) {
        showMessage(message);

    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
            mViewLoadingAndTip.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {

                }
            });
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String errorMessage) {
        mViewLoadingAndTip.showTipView(com.nd.app.factory.tbdx.R.drawable.hyee_ic_error, errorMessage);
    }

    @Override
    public void nextQuiz() {

    }


    @Override
    public void showResponseResult() {

    }

    @Override
    public void showQuiz() {
        // The loading view is hidden before parsing, so it does not stay visible even if the
        // content cannot be parsed.
        setLoadingIndicator(false);
        // set题目内容
        Quiz quiz = mProblemContext.getQuiz(mPosition);
        if (quiz != null) {
            try {
                // On an IOException the field keeps its previous value, which is null on the first
                // call. The title is then not shown and the enter button does nothing.
                mCourseWareObject = ObjectMapperUtils.getMapperInstance().readValue(quiz.getContent(), CourseWareObject.class);
                if (mCourseWareObject != null) {
                    mRtvContent.setHtmlFromString(mCourseWareObject.getTitle());
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // This is posted whenever the quiz exists, whether or not parsing succeeded. With no
            // quiz at the position, nothing is posted.
            EventBus.postEvent("ele.measure.problem.ON_BODY_LOAD_FINISHED");
        }
    }

    @Override
    public void showBottomView() {

    }

    @Override
    public void showUndoDialog() {

    }

    /**
     * 进入ICPlayer
     */
    protected void enterICPlayer() {
        // The exam and session ids come from the restored config, so the config must be restored
        // before the button is tapped.
        BodyICPlayerActivity.launch(getContext(), mMeasureProblemConfig.getExamId(), mMeasureProblemConfig.getSessionId(), mPosition);
    }

    protected abstract void enterEnOral();

    /**
     * 初始化Presenter
     */
    protected abstract void initPresenter();

    @Override
    public void setSubmitAnswerLoadingIndicator(boolean loading) {

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    /**
     * 预先加载，加载完毕成功
     *
     * @param position 问题位置
     */
    @ReceiveEvents(name = "ele.measure.problem.ON_PREPARE_QUIZ_READY")
    public void onPrepareQuizReady(int position) {
        Ln.d("onPrepareQuizReady mPosition: %1$s; preparePosition: %2$s", mPosition, position);
        // The position filter and sticky-event clearing work the same way as in BaseBodyFragment,
        // since every interaction fragment receives this event.
        if (position == mPosition) {
            // 清楚粘性事件
            EventBus.clearStickyEvents("ele.measure.problem.ON_PREPARE_QUIZ_READY");
            // 渲染题型
            showQuiz();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EnOralHelper.onDestroy is a static call made when any fragment of this type is
        // destroyed, not only the one that entered oral mode.
        EnOralHelper.onDestroy();
    }
}
