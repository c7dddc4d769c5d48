/*
 * Concrete answer-screen title bar built on ExpComSkinHeader. Its left view exits, its right view
 * serves as the base class's countdown button, and its center shows the quiz position or the
 * answer-card title. It is created through newInstance, which stores a serializable config under
 * its @Restore key. Position events are ignored until ON_SHOW_RESPONSE_TITLE_BAR sets
 * mIsShowTitleBar and loads the shared ProblemContext. Because getStartAnswerInfo returns null,
 * the countdown starts only from the base class's timer event.
 */
package com.nd.ele.android.exp.core.extra.titlebar;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerHelper;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class ResponseTitleBarFragment
        extends BaseResponseTitleBarFragment {
    private static final String TAG = "ResponseTitleBarFragment";
    private static final String RESPONSE_TITLE_BAR_CONFIG = "response_title_bar_config";

    @Restore(RESPONSE_TITLE_BAR_CONFIG)
    private ResponseTitleBarConfig mTitleBarConfig;

    private ExpComSkinHeader mHeader;

    private int mCurrentPosition;
    private ProblemContext mProblemContext;
    /**
     * Set by the show event and never cleared; it gates position updates.
     */
    private boolean mIsShowTitleBar;

    public static ResponseTitleBarFragment newInstance(ResponseTitleBarConfig responseTitleBarConfig) {
        return FragmentBuilder.create(new ResponseTitleBarFragment())
                .putSerializable(RESPONSE_TITLE_BAR_CONFIG, responseTitleBarConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_response_title;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    /**
     * Null means a resume alone starts no countdown until the start event supplies answer info.
     */
    @Override
    protected StartAnswerInfo getStartAnswerInfo() {
        return null;
    }

    @Override
    protected void initView() {
        // mHeader has to be bound before super.initView, because the base class calls
        // getTimerView, which reads mHeader's right view.
        mHeader = findView(R.id.sh_header);
        super.initView();
        mHeader.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so one burst posts exit only once.
                if (!FastClickUtil.isFastDoubleClick()) {
                    ExpExtraEventProvider.postExit();
                }
            }
        });
    }


    @Override
    protected Button getTimerView() {
        return mHeader.getRightView();
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR")
    private void showTitleBar(final StartAnswerInfo startAnswerInfo) {
        mIsShowTitleBar = true;
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        // The label starts at the first position to answer, taken from the start info.
        onCurrentPositionChange(startAnswerInfo.getFirstResponsePosition());
    }

    @ReceiveEvents(name = "ele.exp.core.ON_CURRENT_POSITION_CHANGE")
    private void onCurrentPositionChange(int position) {
        if (mIsShowTitleBar) {
            this.mCurrentPosition = position;
            // The answer-card page shows a fixed title instead of a quiz index.
            if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, position)) {
                mHeader.setCenterText(R.string.ele_exp_core_answer_card);
            } else {
                updateTitleQuizPosition(position);
            }
        }
    }

    /**
     * Builds the same label as the analysis bar: zero-based position 4 of 10 becomes index 5, and
     * the text after the index digits is set to 14dp. The center view also gets its own
     * accessibility string.
     */
    protected void updateTitleQuizPosition(int position) {
        int curIndex = position + 1;
        int totalCount = mProblemContext.getCurrentQuizCount();
        SpannableString content = new SpannableString(getString(R.string.ele_exp_core_quiz_current_position, curIndex, totalCount));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        content.setSpan(sizeSpan, String.valueOf(curIndex).length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHeader.setCenterText(content);
        mHeader.getCenterView().setContentDescription(getString(R.string.ele_exp_core_title_question_index,
                String.valueOf(curIndex), String.valueOf(totalCount)));
    }
}
