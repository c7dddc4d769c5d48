/*
 * Shows a finished paper in analysis mode and lets the user switch between all quizzes and only
 * the wrongly answered ones through a radio group in the title bar. The base container's pager
 * asks this class for each page's body, picking an interaction body or a plain analysis body per
 * position. A switch writes the new problem type into the shared ProblemContext, moves the title
 * back to the first quiz and posts a reset event through the presenter. The buttons stay disabled
 * until the next first body load makes the base class call showTitleBar, which enables them again.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.analyse;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmFragment;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.vp.body.analyse.AnalyseBodyFragment;
import com.nd.ele.android.measure.problem.qti.vp.body.analyse.AnalyseBodyInteractionFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.base.BaseContainerFragment;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class AnalyseContainerFragment extends BaseContainerFragment {

    /**
     * Which list is on screen, starting with all quizzes; it decides which button a dropped fast
     * tap is checked back to and which taps are ignored.
     */
    private boolean mIsAllAnalyse = true;
    private RadioGroup mRgAnalyse;
    private RadioButton mRbAllAnalyse;
    private RadioButton mRbErrorAnalyse;


    public static AnalyseContainerFragment newInstance(MeasureProblemConfig config) {
        return FragmentBuilder.create(new AnalyseContainerFragment())
                .putSerializable("MEASURE_PROBLEM_CONFIG", config)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_analyse_container;
    }

    @Override
    protected BasePbmFragment getBodyFragment(int position, MeasureProblemConfig problemConfig) {

        return QtiPaperManager.isCourseWareObject(position)
                ? AnalyseBodyInteractionFragment.newInstance(mProblemContext, mMeasureProblemConfig, position)
                : AnalyseBodyFragment.newInstance(mProblemContext, problemConfig, position);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The base afterCreate runs initView, so the view fields are bound before the presenter is
        // created and started below.
        super.afterCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        mRgAnalyse = (RadioGroup) findView(R.id.rg_analyse_change);
        mRbAllAnalyse = (RadioButton) findView(R.id.rb_all_analyse);
        mRbErrorAnalyse = (RadioButton) findView(R.id.rb_error_analyse);
        // The listener also fires when a fast tap is reverted by check(); that call names the
        // current type, so the guards in changeAnalyseType ignore it.
        mRgAnalyse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeAnalyseType(checkedId);
            }
        });
    }

    @Override
    protected void onBackPressed() {
        getActivity().finish();
    }

    /**
     * The switch appears only when at least one error index exists and the module type is not
     * EXAM_CUSTOM.
     */
    private boolean isShowAnalyseSwitch() {
        return mProblemContext.getErrorQuizIndexes() != null && !mProblemContext.getErrorQuizIndexes().isEmpty()
                && mMeasureProblemConfig.getMeasureModuleType() != MeasureModuleType.EXAM_CUSTOM;
    }

    private void changeAnalyseType(int checkedId) {
        // A fast repeat tap is dropped, and the group is checked back to the button that matches
        // the list type still shown.
        if (FastClickUtil.isFastDoubleClick()) {
            mRgAnalyse.check(mIsAllAnalyse ? R.id.rb_all_analyse : R.id.rb_error_analyse);
            return;
        }
        // A tap on the type already shown does nothing, so no reset is posted for it.
        if (checkedId == R.id.rb_all_analyse && !mIsAllAnalyse) {
            changeAnalyseType(true);
        } else if (checkedId == R.id.rb_error_analyse && mIsAllAnalyse) {
            changeAnalyseType(false);
        }
    }

    private void changeAnalyseType(boolean isAllAnalyse) {
        // Both buttons stay disabled until showTitleBar runs, which blocks a second switch while
        // the reset is still loading.
        setChangeAnalyseEnabled(false);
        // Setting the flag again makes the base class treat the next ON_BODY_LOAD_FINISHED as a
        // first load, and that calls showTitleBar.
        mFirstLoadQuizFinish = true;
        mIsAllAnalyse = isAllAnalyse;
        // 17: 全部解析, 16: 错题解析
        mProblemContext.setProblemType(isAllAnalyse ? ProblemType.ALL_ANALYSE : ProblemType.ERROR_ANALYSE);
        // The quiz count used for the title now comes from the new problem type, so the title
        // reads 1 of that count.
        updateTitleBarQuizPosition(0);
        mPresenter.postEvent("qti.problem.ON_RESET_PROBLEM", 0);
    }

    private void setChangeAnalyseEnabled(boolean enable) {
        mRbAllAnalyse.setEnabled(enable);
        mRbErrorAnalyse.setEnabled(enable);
    }

    @Override
    protected void showTitleBar(int position) {
        super.showTitleBar(position);
        // This only ever shows the group and never hides it.
        if (isShowAnalyseSwitch()) {
            mRgAnalyse.setVisibility(View.VISIBLE);
        }
        setChangeAnalyseEnabled(true);
    }

    @Override
    public void showAutoSubmitDialog() {

    }

    @Override
    public void setTimerVisible(boolean isVisible) {

    }

    @Override
    public void setTimerValue(long pastSecond, String timer) {

    }

    @Override
    public void showAnswerConflictDialog() {

    }

    private void initPresenter() {
        mPresenter = new AnalyseContainerPresenter(this, mMeasureProblemConfig);
        mPresenter.start();
    }
}
