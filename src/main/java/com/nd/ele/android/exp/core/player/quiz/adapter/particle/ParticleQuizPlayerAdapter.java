/*
 * Renders one particle-type quiz page in the shared interact layout. getQuizView records the
 * position, binds the title and enter button, loads the rich-text title, posts a load-finished
 * event, then shows whether the quiz is done. The answer-status method also receives an
 * answer-change event and acts only when the event's position matches this page. Tapping enter
 * only shows a not-supported toast.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.particle;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.CommonToast;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.velsavan.android.rt.RichTextView;

/**
 * 粒题型 Player Adapter
 */
class ParticleQuizPlayerAdapter extends BaseQuizPlayerAdapter {

    public static final String TAG = "ParticleQuizPlayerAdapter";

    private RichTextView mRtvTitle;
    private TextView mTvEnter;
    private TextView mTvUserAnswerResult;

    /**
     * The quiz index this page shows. getQuizView sets it first because every later step and the
     * event filter read it.
     */
    private int mPosition;

    ParticleQuizPlayerAdapter(Context ctx, ProblemContext problemContext, ExpCoreConfig playerConfig) {
        super(ctx, problemContext, playerConfig);
        setContentView(R.layout.ele_exp_core_view_player_interact);
    }

    @Override
    public View getQuizView(int position) {
        mPosition = position;
        initView();
        initEvent();
        loadQuizTitle();
        setUserAnswerResult(mPosition);
        return getView();
    }

    private void initView() {
        mRtvTitle = findView(R.id.rtv_title);
        mTvUserAnswerResult = findView(R.id.tv_user_answer_result);
    }

    private void initEvent() {
        mTvEnter = findView(R.id.tv_enter);
        // Response-type pages label the button for answering, and every other type gets the
        // analyse label.
        if (getProblemContext().isResponseType(mPosition)) {
            mTvEnter.setText(R.string.ele_exp_core_answer_quiz);
        } else {
            mTvEnter.setText(R.string.ele_exp_core_analyse_quiz);
        }
        mTvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    private void loadQuizTitle() {
        mRtvTitle.setHtmlFromString(ExpResourceManager.getInteractionQuizTitle(getProblemContext(), mPosition));
        // This event is posted only after the title is set, so listeners learn that this position
        // has finished loading.
        EventBus.postEvent("ele.exp.core.ON_QUIZ_LOAD_FINISHED", mPosition);//通知加载完成
    }

    /**
     * Called directly when the page is built and again through the bus. A change for another
     * position is ignored; for example, an event for 3 does nothing on page 5.
     */
    @ReceiveEvents(name = "ele.exp.core.PARTICLE_USER_ANSWER_CHANGE")
    private void setUserAnswerResult(int position) {
        if (mPosition == position) {
            // On analyse pages the status view is left untouched.
            if (getProblemContext().isAnalyseType(mPosition)) { //解析页面也不显示
                return;
            }
            boolean isQuizDone = getProblemContext().isQuizDone(mPosition);
            mTvUserAnswerResult.setVisibility(View.VISIBLE);
            mTvUserAnswerResult.setText(isQuizDone ? R.string.ele_exp_core_user_answer_done : R.string.ele_exp_core_user_answer_undone);
            mTvUserAnswerResult.setTextColor(AppContextUtil.getColor(isQuizDone ? R.color.ele_exp_color14 : R.color.ele_exp_color13));
        }
    }

    private void enter() {
        // The toast appears only when the context is a FragmentActivity; with any other context
        // the click does nothing.
        if (getContext() instanceof FragmentActivity) {
            CommonToast.show(getContext(), R.string.ele_exp_com_no_support);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showAnalyseResult() {
        //粒题型暂时不显示作答结果
    }

}
