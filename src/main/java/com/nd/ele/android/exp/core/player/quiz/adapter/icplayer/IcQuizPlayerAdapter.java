/*
 * Renders a cloze quiz inside the paper player as a rich-text title and one button, and the button
 * opens IcPlayerActivity for the actual answering. getQuizView stores the position, then binds the
 * title, sets the button label and click handler, and loads the title text. The label depends on
 * whether the ProblemContext is in response mode for that position. The load step posts
 * ON_QUIZ_LOAD_FINISHED with the position.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.icplayer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.rt.RichTextView;

/**
 * 挖空题显示适配器
 *
 * @see com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter
 */
class IcQuizPlayerAdapter extends BaseQuizPlayerAdapter {

    public static final String TAG = "IcQuizPlayerAdapter";
    private TextView mTvEnter;
    private RichTextView mRtvTitle;

    /**
     * Assigned first in getQuizView, because initEvent, loadQuiz and enterIcPlayer all read it.
     */
    private int mPosition;

    IcQuizPlayerAdapter(Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        super(context, problemContext, expCoreConfig);
        // The layout is set in the constructor so the findView calls in getQuizView find their
        // views.
        setContentView(R.layout.ele_exp_core_view_player_interact);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Left empty, so no analysis result is shown inline for this quiz type.
     */
    @Override
    public void showAnalyseResult() {
    }

    @Override
    public View getQuizView(int position) {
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
        // Response mode shows the answer label; any other mode shows the analyse label, and both
        // open the same activity.
        if (getProblemContext().isResponseType(mPosition)) {
            mTvEnter.setText(R.string.ele_exp_core_answer_quiz);
        } else {
            mTvEnter.setText(R.string.ele_exp_core_analyse_quiz);
        }

        mTvEnter.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                enterIcPlayer();
            }
        });
    }

    private void loadQuiz() {
        String quizTitle = ExpResourceManager.getInteractionQuizTitle(getProblemContext(), mPosition);
        mRtvTitle.setHtmlFromString(quizTitle);
        // Posted only after the title HTML is set, with the position as payload.
        EventBus.postEvent("ele.exp.core.ON_QUIZ_LOAD_FINISHED", mPosition);
    }

    private void enterIcPlayer() {
        // Passes only the session id and position; the activity builds the player URL from these.
        IcPlayerActivity.launch(getContext(), getExpCoreConfig().getSessionId(), mPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
