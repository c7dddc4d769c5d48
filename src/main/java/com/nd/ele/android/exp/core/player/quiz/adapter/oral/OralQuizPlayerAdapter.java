/*
 * Shows an oral quiz in the paper player as a title and one button, and hands answering or review
 * to a separate page. getQuizView records the position, binds the views and then loads the title;
 * that order matters because loading uses the bound title view. A click stores the player's
 * ProblemContext in OralHelper and opens the response or analysis page, chosen by whether the quiz
 * is in response mode; onDestroy clears that shared context.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.oral;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.velsavan.android.rt.RichTextView;

/**
 * 口语题题型适配器
 */
class OralQuizPlayerAdapter extends BaseQuizPlayerAdapter {

    public static final String TAG = "EnOralQuizPlayerAdapter";
    private int mPosition;

    private RichTextView mRtvTitle;
    private TextView mTvEnter;

    OralQuizPlayerAdapter(Context context, ProblemContext problemContext,
        ExpCoreConfig coreConfig) {
        super(context, problemContext, coreConfig);
        setContentView(R.layout.ele_exp_core_view_player_interact);
    }

    @Override
    public View getQuizView(int position) {
        // The click handler reads mPosition later, so the position from the last getQuizView call
        // decides which quiz opens.
        mPosition = position;
        initView();
        initEvent();
        loadQuiz();
        return getView();
    }

    private void initView() {
        mRtvTitle = (RichTextView) findView(R.id.rtv_title);
    }

    private void initEvent() {
        mTvEnter = (TextView) findView(R.id.tv_enter);
        if (getProblemContext().isResponseType(mPosition)) {
            mTvEnter.setText(R.string.ele_exp_core_answer_quiz);
        } else {
            mTvEnter.setText(R.string.ele_exp_core_analyse_quiz);
        }
        mTvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterEnOral();
            }
        });
    }

    private void loadQuiz() {
        mRtvTitle.setHtmlFromString(ExpResourceManager.getInteractionQuizTitle(getProblemContext(), mPosition));
        EventBus.postEvent("ele.exp.core.ON_QUIZ_LOAD_FINISHED", mPosition);
    }

    @Override
    public void showAnalyseResult() {
    }

    private void enterEnOral() {
        // init runs before navigation so that requests coming from the opened page find a context.
        OralHelper.init(getProblemContext());
        if (getProblemContext().isResponseType(mPosition)) {
            UserPaperAnswer userAnswer = ExpCacheManager.getInstance().getUserPaperAnswer();
            long surplusSec = 0;
            if (userAnswer != null) {
                long today = ServerTimeUtils.getServerTimeMillis();
                long submitTime = TimeUtils.formatLong(userAnswer.getEndTime());
                // Remaining seconds until the end time, truncated by integer division: an end
                // 90,500 ms after server now gives 90. The value is negative once the end has
                // passed and stays 0 when no paper answer is cached.
                surplusSec = (submitTime - today) / 1000;
            }

            ExpGoPageHelper.toOralResponse(getContext(), ExpPaperManager.findQuizIdByIndex(mPosition), surplusSec);
        } else {
            ExpGoPageHelper.toOralAnalyse(getContext(), ExpPaperManager.findQuizIdByIndex(mPosition));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // OralHelper's context is static, so destroying this adapter clears it for all callers.
        OralHelper.onDestroy();
    }
}
