/*
 * Runs the normal answering screen: a container with a timer, a submit button, and either a
 * standalone mark button or a "more" popup menu. Whether the popup replaces the mark button
 * depends on the config's note component value, which is read in onCreate. The mark state of each
 * question lives in the user answer under "USER_ANSWER_MARK". It is refreshed whenever the title
 * bar is shown or the position changes, and each toggle first updates the view and then tells the
 * presenter. A manual submit comes from the button or a SUBMIT_PAPER event and is suppressed while
 * the auto-submit dialog from the time-out event is visible. The answer-conflict dialog hands the
 * user's choice to the presenter.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.response;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmFragment;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.vp.body.response.ResponseBodyBrushFragment;
import com.nd.ele.android.measure.problem.qti.vp.body.response.ResponseBodyInteractionFragment;
import com.nd.ele.android.measure.problem.qti.vp.body.response.ResponseBodyNormalFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.base.BaseContainerFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.exit.ExitDialogFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.AutoSubmitDialogFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.ManualSubmitDialogFragment;
import com.nd.ele.android.measure.problem.utils.ComponentUtil;
import com.nd.hy.android.e.exam.center.main.utils.DataAnalysisUtil;
import com.nd.ele.android.exp.core.common.utils.FragmentUtils;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuItem;
import com.nd.ele.android.measure.problem.view.widget.ppw.EleHeaderMenuPopWindows;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题答案界面
 */
public class ResponseContainerFragment extends BaseContainerFragment implements AdapterView.OnItemClickListener {

    private TextView mTvTimer;
    private TextView mTvSubmit;
    private TextView mTvMark;
    private EleHeaderMenuPopWindows mMenuSpinner;
    private TextView mTvMore;
    // 判断是否显示笔记模块
    private boolean mNoteEnabled = false;
    private RelativeLayout mRlTitle;

    public ResponseContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the config as a serializable argument under "MEASURE_PROBLEM_CONFIG". The base class
     * reads it from there, and onCreate here relies on it.
     */
    public static ResponseContainerFragment newInstance(MeasureProblemConfig value) {
        ResponseContainerFragment fragment = FragmentBuilder
                .create(new ResponseContainerFragment())
                .putSerializable("MEASURE_PROBLEM_CONFIG", value)
                .build();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String noteBizCmp = mMeasureProblemConfig.getNoteBizCmp();
        // An empty or null note component value disables notes. Any non-empty value enables them,
        // even if the note component itself is absent.
        if (TextUtils.isEmpty(noteBizCmp)) {
            mNoteEnabled = false;
        } else {
            mNoteEnabled = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_response_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The menu is filled before the presenter starts, so the mark item exists when the
        // presenter triggers updateQuizMark.
        initMenuSpinner();
        initPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTimer = findView(R.id.tv_timer);
        mTvSubmit = findView(R.id.tv_submit);
        mTvMark = findView(R.id.tv_mark);
        mTvMore = findView(R.id.tv_more);
        mRlTitle = findView(R.id.rl_title);
        // The popup is built here, and initMenuSpinner only fills it if it exists, because of its
        // null check.
        mMenuSpinner = new EleHeaderMenuPopWindows(getActivity());
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止快速点击多次交卷
                if (!FastClickUtil.isFastDoubleClick()) {
                    // The fast-click guard keeps several submit dialogs from opening from one
                    // burst of taps.
                    showManualSubmitDialog();
                }
            }
        });

        mTvMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止快速点击多次提交答案
                if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                    // This check passes the view id, and handleMarkClick then applies its own
                    // fast-click check as well.
                    handleMarkClick();
                }
            }
        });

        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuSpinner != null && mRlTitle != null) {
                    // 修改背景,1.0为原色，小于1.0即为变暗。
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    // Half alpha dims the whole window while the menu is open. The dismiss
                    // listener below restores it.
                    lp.alpha = 0.5f;
                    getActivity().getWindow().setAttributes(lp);
                    mMenuSpinner.showPopupWindow(mRlTitle);
                }

            }
        });

        if (null != mMenuSpinner) {
            mMenuSpinner.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // 恢复背景
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    // Without this reset, the window would stay dimmed after the popup closes.
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
        }
    }

    private void initMenuSpinner() {
        List<EleHeaderMenuItem> data = new ArrayList<>();
        // The mark item is always first, with type 0 at index 0, which is what updateQuizMark and
        // handleMarkClick address. The note item, type 1, is added only when a note component
        // value is set and the note component is installed.
        EleHeaderMenuItem markItem = new EleHeaderMenuItem(R.drawable.hyee_ic_mark_selector_gray, getString(R.string.hyee_mark), 0);
        data.add(markItem);
        String noteBizCmp = mMeasureProblemConfig.getNoteBizCmp();
        if (!TextUtils.isEmpty(noteBizCmp) && ComponentUtil.isNoteComponentExist()) {
            EleHeaderMenuItem noteItem = new EleHeaderMenuItem(R.drawable.hyee_ic_note, getString(R.string.hyee_note), 1);
            data.add(noteItem);
        }

        if (null != mMenuSpinner) {
            mMenuSpinner.initCompPop(data, this, 0);
        }

    }

    @Override
    protected void onBackPressed() {
        // The "ExitDialogFragment" tag is passed to the safe-show helper, and the dialog is built
        // only when the helper asks for it.
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        return ExitDialogFragment.newInstance(mProblemContext, mMeasureProblemConfig);
                    }
                }, "ExitDialogFragment");
    }

    @Override
    public void showTitleBar(int position) {
        super.showTitleBar(position);
        mTvSubmit.setVisibility(View.VISIBLE);
        // With notes on, marking moves into the "more" menu, so exactly one of the two mark
        // controls is visible.
        if (mNoteEnabled) {
            mTvMore.setVisibility(View.VISIBLE);
            mTvMark.setVisibility(View.GONE);
        } else {
            mTvMore.setVisibility(View.GONE);
            mTvMark.setVisibility(View.VISIBLE);
        }
        updateQuizMark(position);
        isShowGuideDialog(position);
    }

    @Override
    public void setTimerVisible(boolean visible) {
        mTvTimer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimerValue(long time, String timeStr) {
        mTvTimer.setText(timeStr);
    }

    @Override
    protected BasePbmFragment getBodyFragment(int current, MeasureProblemConfig measureProblemConfig) {
        BasePbmFragment fragment;
        // Courseware positions use the interaction body. Others use the brush (handwriting) body
        // when the response type is BRUSH, and the normal body otherwise.
        if (QtiPaperManager.isCourseWareObject(current)) {
            fragment = ResponseBodyInteractionFragment.newInstance(mProblemContext, mMeasureProblemConfig, current);
        } else {
            // 显示选择题和手写题的布局
            boolean isBrush = measureProblemConfig.getMeasureResponseType() == MeasureResponseType.BRUSH;
            if (isBrush) {
                fragment = ResponseBodyBrushFragment.newInstance(mProblemContext, measureProblemConfig, current);
            } else {
                fragment = ResponseBodyNormalFragment.newInstance(mProblemContext, measureProblemConfig, current);
            }
        }
        return fragment;
    }

    @ReceiveEvents(name = "ele.measure.problem.EXAM_TIME_OUT")
    @Override
    public void showAutoSubmitDialog() {
        // Guards against a time-out event arriving after the fragment has detached, when
        // getActivity() would be null.
        if (isAdded()) {
            // 防止关闭页面后继续访问FragmentManager
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            AutoSubmitDialogFragment.show(fragmentManager, mProblemContext, mMeasureProblemConfig);
        }
    }

    @Override
    protected void onQuizPositionChange(int current) {
        super.onQuizPositionChange(current);
        // Keeps the mark control in sync with the question that is now shown.
        updateQuizMark(current);
        isShowGuideDialog(current);

    }

    private void initPresenter() {
        this.mPresenter = new ResponseContainerPresenter(this, mMeasureProblemConfig);
        mPresenter.start();
    }

    @Override
    public void showAnswerConflictDialog() {
        // 防止关闭页面后继续访问FragmentManager
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ProblemConfirmDialog problemConfirmDialog = ProblemConfirmDialog.newInstance(true, true);
                        problemConfirmDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                            @Override
                            public void onClick(boolean sure) {
                                // sure is true for the remote-answer button and false for the
                                // local-answer button. The presenter decides which answer to keep.
                                mPresenter.onHandleAnswerConflict(sure);
                            }

                            @Override
                            public boolean onBack() {
                                super.onBack();
                                // 当答案提交合并时，点击返回按钮时点击返回按钮,不起作用
                                return true;
                            }
                        });
                        problemConfirmDialog.setTitle(getActivity().getString(R.string.hyee_tip));
                        problemConfirmDialog.setContent(
                                getActivity().getString(R.string.hyee_answer_conflict));
                        problemConfirmDialog.setSureStr(
                                getActivity().getString(R.string.hyee_answer_remote));
                        problemConfirmDialog.setCancelStr(
                                getActivity().getString(R.string.hyee_answer_local));
                        return problemConfirmDialog;
                    }
                }, "showAnswerConflictDialog");
    }

    private void updateQuizMark(int current) {
        boolean isMark = false;
        // A missing answer or a missing mark flag both count as unmarked. For example, no answer
        // at this position gives false, and a flag of TRUE gives a selected control.
        Answer answer = mProblemContext.getUserAnswer(current);
        Boolean preAnswerMark = null;
        if (answer != null) {
            preAnswerMark = (Boolean) answer.getSerialExpand("USER_ANSWER_MARK");
        }
        if (mNoteEnabled) {
            isMark = preAnswerMark == null ? false : preAnswerMark;
            // Index 0 is the mark item, because initMenuSpinner always adds it first.
            mMenuSpinner.setSelectStatu(0, isMark);
        } else {
            isMark = preAnswerMark == null ? false : preAnswerMark;
            mTvMark.setSelected(isMark);
        }

    }

    protected void handleMarkClick() {
        // 防止快速点击多次提交答案
        if (!FastClickUtil.isFastDoubleClick()) {
            if (mNoteEnabled) {
                // The new state is the inverse of the current one. An unmarked question becomes
                // selected, and the presenter receives true to persist it.
                boolean isSelected = mMenuSpinner.getSelectStatu(0);   //获取角标状态
                mMenuSpinner.setSelectStatu(0, !isSelected);
                mPresenter.handleMarkClick(!isSelected);
            } else {
                boolean isSelected = mTvMark.isSelected();
                mTvMark.setSelected(!isSelected);
                mPresenter.handleMarkClick(!isSelected);
            }

            // 埋点
            if (MeasureModuleType.isExam(mMeasureProblemConfig.getMeasureModuleType())) {
                DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_flag");
            }
        }

    }

    private void handleNoteClick() {
        // handleNoteClick belongs to ResponseContainerPresenter, so the call is made only when
        // mPresenter is that type.
        if (mPresenter instanceof ResponseContainerPresenter) {
            ((ResponseContainerPresenter) mPresenter).handleNoteClick(getActivity());
        }
    }

    private void isShowGuideDialog(int current) {
        mProblemContext.getQuiz(current);
    }


    /**
     * 收到发通知的交卷界面
     */
    @ReceiveEvents(name = "ele.measure.problem.SUBMIT_PAPER")
    private void showManualSubmitDialog() {
        // Reached from the submit button or the SUBMIT_PAPER bus event. If the auto-submit dialog
        // is visible, the request is only logged, so the manual dialog never opens over it.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (FragmentUtils.isVisible(fragmentManager, "AutoSubmitDialogFragment")) {
            Ln.e("AutoSubmitDialogFragment is visible");
            return;
        } else {
            ManualSubmitDialogFragment.show(fragmentManager, mProblemContext, mMeasureProblemConfig);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mMenuSpinner) {
            // The popup closes before dispatching, so a note screen or a mark toggle is not
            // covered by it.
            mMenuSpinner.dismiss();
        }
        List<EleHeaderMenuItem> menuItems = mMenuSpinner.getDataList();
        if (null != menuItems) {
            EleHeaderMenuItem menuItem = menuItems.get(position);

            // Dispatch goes by the item's type, not its list position: type 0 toggles the mark
            // with a fast-click check keyed by view id, and type 1 opens notes.
            switch (menuItem.getType()) {
                case 0:
                    if (!FastClickUtil.isFastDoubleClick(view.getId())) {
                        handleMarkClick();
                    }
                    break;
                case 1:
                    handleNoteClick();
                    break;
                default:
                    break;
            }
        }

    }
}
