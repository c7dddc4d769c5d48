/*
 * A reusable title bar that inflates a header layout into itself and exposes setters for a back
 * button, a title and an optional right-hand text action. Setting the right text or its click
 * listener makes that view visible through checkRightVisible. setRightState only toggles enabled
 * and leaves its visibility unchanged.
 */
package com.nd.hy.android.lesson.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class CourseCommonHeaderView extends FrameLayout {

    private ImageButton mIbBack;
    private TextView mTvTitle;
    private TextView mTvRight;

    public CourseCommonHeaderView(Context context) {
        super(context);
        init(context);
    }

    public CourseCommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseCommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // lookups below search them. Every constructor calls this, so the fields are set before
        // any setter can run.
        LayoutInflater.from(context).inflate(R.layout.e_lesson_common_header, this, true);
        mIbBack = (ImageButton) findViewById(R.id.ele_course_commcon_back);
        mTvTitle = (TextView) findViewById(R.id.ele_course_commcon_title);
        mTvRight = (TextView) findViewById(R.id.ele_course_commcon_right);
    }

    public void setBackOnClickListener(OnClickListener onClickListener) {
        mIbBack.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitle(int titleRes) {
        mTvTitle.setText(titleRes);
    }

    public void setRightText(String rightTitle) {
        checkRightVisible();
        mTvRight.setText(rightTitle);
    }

    public void setRightText(int rightTitleRes) {
        checkRightVisible();
        mTvRight.setText(rightTitleRes);
    }

    public void setRightOnClickListener(OnClickListener onClickListener) {
        checkRightVisible();
        mTvRight.setOnClickListener(onClickListener);
    }

    public void setRightState(boolean enable) {
        mTvRight.setEnabled(enable);
    }

    /**
     * The right view is shown on first use by a text or listener setter. setRightState does not
     * call this, so enabling a right view that is not yet visible leaves it hidden.
     */
    private void checkRightVisible() {
        if (mTvRight.getVisibility() != VISIBLE) {
            mTvRight.setVisibility(VISIBLE);
        }
    }
}
