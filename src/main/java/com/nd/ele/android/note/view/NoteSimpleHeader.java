package com.nd.ele.android.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The note pages' title bar: a back view on the left, the title, and two action views on the
 * right (the inner one, e.g. delete, and the outer one, e.g. save or search).
 */
public class NoteSimpleHeader extends LinearLayout {

    private TextView mLeftView;
    private TextView mCenterView;
    private TextView mRightInsideView;
    private TextView mRightView;

    public NoteSimpleHeader(Context context) {
        this(context, null);
    }

    public NoteSimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = addText("<", 0);
        mCenterView = addText(null, 1);
        mCenterView.setGravity(Gravity.CENTER);
        mRightInsideView = addText(null, 0);
        mRightView = addText(null, 0);
        mRightInsideView.setVisibility(INVISIBLE);
        mRightView.setVisibility(INVISIBLE);
    }

    private TextView addText(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getCenterView() {
        return mCenterView;
    }

    public TextView getRightInsideView() {
        return mRightInsideView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void bindRightView(int drawable, String text, View.OnClickListener listener) {
        bind(mRightView, drawable, text, listener);
    }

    public void bindRightInsideView(int drawable, String text, View.OnClickListener listener) {
        bind(mRightInsideView, drawable, text, listener);
    }

    private static void bind(TextView view, int drawable, String text, View.OnClickListener listener) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawable > 0 ? drawable : 0, 0, 0, 0);
        view.setText(text);
        view.setOnClickListener(listener);
        view.setVisibility(VISIBLE);
    }
}
