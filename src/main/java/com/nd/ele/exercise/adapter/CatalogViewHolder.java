/*
 * Binds one catalog node row: the title, an icon showing an unexpandable, expanded or collapsed
 * state chosen by depth, an answered/total count and a percent progress bar. findViews looks up
 * the row views and wires the icon click to onExerciseItemListener, passing the adapter position.
 * The three-argument populateView adds the bottom line and divider decisions, which need the next
 * row's depth. Depth 0 rows use the "1" icon set and deeper rows use the "2" set.
 */
package com.nd.ele.exercise.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.base.AbsViewHolder;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.model.CourseCatalog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

public class CatalogViewHolder extends AbsViewHolder<CourseCatalog> {

    private TextView tvTitle;
    private TextView tvAnswerCount;
    private ImageView ivIcon;

    private View lineTop;
    private View lineBottom;
    private View divider;
    private ProgressBar progressBar;

    /**
     * This is read at click time, so a listener set after findViews still applies.
     */
    private OnExerciseItemListener onExerciseItemListener;

    public CatalogViewHolder(View itemView) {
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

        // getAdapterPosition can be RecyclerView.NO_POSITION when the row is being removed or its
        // position is not yet laid out.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                if (onExerciseItemListener != null) {
                    onExerciseItemListener.onLeftIconClick(getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void populateView(CourseCatalog data, int position) {
        tvTitle.setText(data.getName());

        // The scalable check comes first, so the expanded flag is ignored for nodes that cannot
        // expand. Each state also sets a matching accessibility description.
        if (!data.isScalable()) {
            ivIcon.setImageResource(getUnscalableIcon(data.getDepth()));
            ivIcon.setContentDescription(AppContextUtil.getString(R.string.ele_exercise_unexpandable));
        } else if (data.isExpand()) {
            ivIcon.setImageResource(getExpandIcon(data.getDepth()));
            ivIcon.setContentDescription(AppContextUtil.getString(R.string.ele_exercise_collapse));
        } else {
            ivIcon.setImageResource(getCollapseIcon(data.getDepth()));
            ivIcon.setContentDescription(AppContextUtil.getString(R.string.ele_exercise_expand));
        }

        // For example, 3 done out of 10 shows as "3/10".
        tvAnswerCount.setText(String.format("%d/%d", data.getDoneQuestionCount(), data.getQuestionCount()));
        // Integer division truncates: 3 of 7 gives 300 / 7 = 42. A total of 0 yields 0 instead of
        // dividing by zero.
        progressBar.setProgress(data.getQuestionCount() == 0 ? 0 : data.getDoneQuestionCount() * 100 / data.getQuestionCount());

        // The top connecting line shows only from depth 2 on; depths 0 and 1 hide it.
        lineTop.setVisibility(2 > data.getDepth() ? View.GONE : View.VISIBLE);
    }
    
    public void populateView(CourseCatalog data, int position, int nextItemDepth) {
        populateView(data, position);
        // The bottom line shows only when the next row is deeper and this row is not at depth 0.
        // For example, depth 1 followed by depth 2 shows it, but depth 0 followed by depth 1 does
        // not.
        lineBottom.setVisibility(data.getDepth() < nextItemDepth && data.getDepth() != 0? View.VISIBLE : View.GONE);
        // The divider shows only before a depth-0 row or after the last row, since the adapter
        // reports 0 past the end.
        divider.setVisibility(nextItemDepth != 0 ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Depth 0 maps to the "1" drawable and every other depth to the "2" drawable; the two methods
     * below follow the same rule.
     */
    private int getUnscalableIcon(int depth){
        int iconRes = R.drawable.ele_exercise_ic_unscalable2;
        switch (depth){
            case 0:
                iconRes = R.drawable.ele_exercise_ic_unscalable1;
                break;
            default:
                break;
        }
        return iconRes;
    }
    
    private int getCollapseIcon(int depth){
        int iconRes = R.drawable.ele_exercise_ic_collapse2;
        switch (depth){
            case 0:
                iconRes = R.drawable.ele_exercise_ic_collapse1;
                break;
            default:
                break;
        }
        return iconRes;
    }
    
    private int getExpandIcon(int depth){
        int iconRes = R.drawable.ele_exercise_ic_expand2;
        switch (depth){
            case 0:
                iconRes = R.drawable.ele_exercise_ic_expand1;
                break;
            default:
                break;
        }
        return iconRes;
    }
}
