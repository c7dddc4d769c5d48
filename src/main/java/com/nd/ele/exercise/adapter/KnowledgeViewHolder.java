/*
 * Binds one knowledge row into the same row layout ids the catalog rows use, but as a flat entry.
 * Every row gets the unexpandable top-level icon, an answered/total count, a percent progress bar
 * and a visible divider. The top and bottom connecting lines are looked up but never changed here,
 * so they keep their layout defaults.
 */
package com.nd.ele.exercise.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.base.AbsViewHolder;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.model.CourseKonwledge;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

public class KnowledgeViewHolder extends AbsViewHolder<CourseKonwledge> {

    private TextView tvTitle;
    private TextView tvAnswerCount;
    private ImageView ivIcon;

    private View lineTop;
    private View lineBottom;
    private View divider;
    private ProgressBar progressBar;

    private OnExerciseItemListener onExerciseItemListener;

    public KnowledgeViewHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOnExerciseItemListener(OnExerciseItemListener onExerciseItemListener) {
        this.onExerciseItemListener = onExerciseItemListener;
    }

    @Override
    protected void findViews(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivIcon = (ImageView) rootView.findViewById(R.id.iv_instructions_icon);
        lineTop = rootView.findViewById(R.id.line_above);
        lineBottom = rootView.findViewById(R.id.line_below);
        divider = rootView.findViewById(R.id.divider);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        tvAnswerCount = (TextView) rootView.findViewById(R.id.tv_answer_count);
    }

    @Override
    public void populateView(CourseKonwledge data, int position) {
        // The title comes from getTitle, where catalog rows use getName.
        tvTitle.setText(data.getTitle());
        // Knowledge items cannot expand, so the icon and its accessibility text are fixed.
        ivIcon.setImageResource(getUnscalableIcon());
        ivIcon.setContentDescription(AppContextUtil.getString(R.string.ele_exercise_unexpandable));

        // For example, 4 done of 9 shows "4/9", and the bar below gets 400 / 9 = 44 by integer
        // division.
        tvAnswerCount.setText(String.format("%d/%d", data.getDoneQuestionCount(), data.getQuestionCount()));
        // A total of 0 gives 0 progress instead of dividing by zero.
        progressBar.setProgress(data.getQuestionCount() == 0 ? 0 : data.getDoneQuestionCount() * 100 / data.getQuestionCount());
        // Every knowledge row shows its divider, because there is no nesting to connect.
        divider.setVisibility(View.VISIBLE);
    }

    private int getUnscalableIcon(){
        return R.drawable.ele_exercise_ic_unscalable1;
    }
}
