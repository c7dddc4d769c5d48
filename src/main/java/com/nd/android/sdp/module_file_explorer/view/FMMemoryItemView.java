package com.nd.android.sdp.module_file_explorer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.memory.IFMMemory;

/**
 * A row of the local file page: a storage's icon and label; a click opens it.
 */
public class FMMemoryItemView extends LinearLayout {

    private final ImageView mIvIcon;
    private final TextView mTvLabel;

    public FMMemoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mIvIcon = new ImageView(context);
        addView(mIvIcon);
        mTvLabel = new TextView(context);
        mTvLabel.setPadding(padding, 0, 0, 0);
        mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mTvLabel);
    }

    public void setData(final IFMMemory memory) {
        mIvIcon.setImageResource(memory.getIcon());
        mTvLabel.setText(memory.getLabel(getContext()));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                memory.onClick(getContext());
            }
        });
    }

    public void setBackgroud(int resId) {
        setBackgroundResource(resId);
    }
}
