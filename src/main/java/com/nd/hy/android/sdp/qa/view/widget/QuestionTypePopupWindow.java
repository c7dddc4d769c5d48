/*
 * Drop-down popup with two choices, all questions and my questions. initPop inflates the two
 * options and registers this class for their clicks. showPopupWindow marks the current choice as
 * selected and then toggles the popup. A tap reports a type number to the PopMenuListener without
 * closing the popup.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;

public class QuestionTypePopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private PopMenuListener popMenuListener;
    private Activity activity;
    private TextView tvAllQuestion;
    private TextView tvMyQuestion;

    public QuestionTypePopupWindow(Activity context) {
        super(context);
        activity = context;
    }

    public void initPop(PopMenuListener popMenuListener) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.ele_qa_popup_question_type, null);
        tvAllQuestion = (TextView) contentView.findViewById(R.id.tv_all_question);
        tvMyQuestion = (TextView) contentView.findViewById(R.id.tv_my_question);
        tvAllQuestion.setOnClickListener(this);
        tvMyQuestion.setOnClickListener(this);
        this.popMenuListener = popMenuListener;
        setContentView(contentView);

        setFocusable(true);
        setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        // The zero literal gives a transparent background.
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * @param selectType {@link QuestionStatisticsView#MODE_COURSE_MY_QUESTION} selects "my question", anything else "all question"
     * @param parent
     */
    public void showPopupWindow(int selectType, View parent) {
        // The selection state is updated on every call, including the call that dismisses the
        // popup.
        if (selectType == QuestionStatisticsView.MODE_COURSE_MY_QUESTION) {
            tvMyQuestion.setSelected(true);
            tvAllQuestion.setSelected(false);
        } else {
            tvMyQuestion.setSelected(false);
            tvAllQuestion.setSelected(true);
        }
        if (!this.isShowing()) {
            // Offsets of -8 and -42 in dp are converted for the activity's screen, so the popup
            // shifts left and up over the anchor.
            this.showAsDropDown(parent, ViewUtil.dpToPx(activity, -8f), ViewUtil.dpToPx(activity, -42f));
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_all_question) {
            // The all-question choice reports the literal 3, the same value as
            // QuestionStatisticsView.MODE_ANSWERS, while the other choice reports
            // MODE_COURSE_MY_QUESTION.
            if (popMenuListener != null)
                popMenuListener.onClick(3);
        } else if (id == R.id.tv_my_question) {
            if (popMenuListener != null)
                popMenuListener.onClick(QuestionStatisticsView.MODE_COURSE_MY_QUESTION);
        }
    }

    public interface PopMenuListener {
        void onClick(int type);
    }

}
