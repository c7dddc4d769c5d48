/*
 * Drives the analysis screen's title bar: a back button, a position label that opens the answer
 * card, and an optional switch between all-quiz and wrong-quiz analysis. The bar stays mostly
 * inert until the ON_SHOW_ANALYSE_TITLE_BAR event delivers a start position. That handler loads
 * the shared ProblemContext that every later method reads, so it has to arrive before any
 * position-change event. Switching type writes the new ProblemType into that shared context,
 * resets the label to the first quiz and posts a paper-player reset. Position events then keep the
 * label and mCurrentPosition current for the answer-card dialog.
 */
package com.nd.ele.android.exp.core.extra.titlebar;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.extra.card.AnswerCardDialogFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

/**
 * 解析页的标题栏
 */
public class AnalyseTitleBarFragment extends BaseCoreFragment {
    public static final String TAG = "AnalyseTitleBarFragment";

    private Button mBtnBack;
    private TextView mTvAnswerCard;
    private RadioGroup mRgAnalyse;
    private RadioButton mRbAllAnalyse;
    private RadioButton mRbErrorAnalyse;

    private ProblemContext mProblemContext;
    /**
     * Current mode; checking the radio button that already matches it does nothing. Starts as
     * all-analysis.
     */
    private boolean mIsAllAnalyse = true;
    /**
     * Last reported zero-based quiz position, handed to the answer-card dialog.
     */
    private int mCurrentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_analyse_title;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Only binds views and the back button; the answer-card and switch listeners are attached in
     * showTitleBar, once a ProblemContext exists.
     */
    private void initView() {
        mBtnBack = findView(R.id.btn_back);
        mTvAnswerCard = findView(R.id.tv_card);
        mRgAnalyse = findView(R.id.rg_analyse_change);
        mRbAllAnalyse = findView(R.id.rb_all_analyse);
        mRbErrorAnalyse = findView(R.id.rb_error_analyse);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpExtraEventProvider.postExit();
            }
        });
    }

    /**
     * Drops rapid repeat taps and acts only when the checked button differs from the current mode.
     * For example, checking rb_error_analyse while mIsAllAnalyse is true switches to error
     * analysis.
     */
    private void changeAnalyseType(int checkedId) {
        if (!FastClickUtil.isFastDoubleClick()) {
            if (checkedId == R.id.rb_all_analyse && !mIsAllAnalyse) {
                changeAnalyseType(true);
            } else if (checkedId == R.id.rb_error_analyse && mIsAllAnalyse) {
                changeAnalyseType(false);
            }
        }
    }

    /**
     * Disables both radio buttons until the next show event re-enables them, so no second switch
     * can start while the paper player resets. Problem type ALL_ANALYSE is used for all analysis
     * and ERROR_ANALYSE for error analysis.
     */
    private void changeAnalyseType(boolean isAllAnalyse) {
        setChangeAnalyseEnabled(false);
        mIsAllAnalyse = isAllAnalyse;
        mProblemContext.setProblemType(isAllAnalyse ? ProblemType.ALL_ANALYSE : ProblemType.ERROR_ANALYSE);
        // The label restarts at index 1, with the total read after the type has been changed.
        updateTitleBarQuizPosition(0);
        ExpExtraEventProvider.postResetPaperPlayer();
    }

    private void setChangeAnalyseEnabled(boolean enabled) {
        mRbAllAnalyse.setEnabled(enabled);
        mRbErrorAnalyse.setEnabled(enabled);
    }


    /**
     * The switch appears only when there is at least one wrong quiz and the problem type is
     * neither REVIEW_ANALYSE nor REVIEW_ANSWER_ANALYSE.
     */
    private boolean isShowAnalyseSwitch() {
        // The null test comes first so isEmpty is never called on a null list.
        return mProblemContext.getErrorQuizIndexes() != null
                && !mProblemContext.getErrorQuizIndexes().isEmpty()
                && (mProblemContext.getProblemType() != ProblemType.REVIEW_ANALYSE)
                && (mProblemContext.getProblemType() != ProblemType.REVIEW_ANSWER_ANALYSE);
    }

    /**
     * Turns a zero-based position into a label, e.g. position 0 of 20 gives index 1. The span runs
     * from just after the index digits to the end and sets that text to 14dp, so the styling
     * assumes the formatted string begins with the index.
     */
    private void updateTitleBarQuizPosition(int position) {
        int curIndex = position + 1;
        int totalCount = mProblemContext.getCurrentQuizCount();
        SpannableString content = new SpannableString(getString(R.string.ele_exp_core_quiz_current_position, curIndex, totalCount));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        content.setSpan(sizeSpan, String.valueOf(curIndex).length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAnswerCard.setText(content);
        // The accessibility text uses a separate resource, with both numbers passed as strings.
        mTvAnswerCard.setContentDescription(getString(R.string.ele_exp_core_title_question_index_answer_card,
                String.valueOf(curIndex), String.valueOf(totalCount)));
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR")
    private void showTitleBar(final int locationPosition) {
        // Re-read on every show event, so later reads use the context currently held by
        // ExpCacheManager.
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        mTvAnswerCard.setVisibility(View.VISIBLE);
        if (isShowAnalyseSwitch()) {
            mRgAnalyse.setVisibility(View.VISIBLE);
            // The listener is attached only when the switch is visible.
            mRgAnalyse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    changeAnalyseType(checkedId);
                }
            });
        } else {
            mRgAnalyse.setVisibility(View.GONE);
        }
        mTvAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerCardDialogFragment.showDialog(getChildFragmentManager(),
                        mProblemContext, mCurrentPosition);
            }
        });
        // Re-enables the radio buttons that changeAnalyseType disabled, then draws the requested
        // position.
        setChangeAnalyseEnabled(true);
        onCurrentPositionChange(locationPosition);
    }

    /**
     * Also called directly from showTitleBar. It stores the position for the answer card before
     * redrawing the label.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_CURRENT_POSITION_CHANGE")
    private void onCurrentPositionChange(int position) {
        this.mCurrentPosition = position;
        updateTitleBarQuizPosition(position);
    }

}
