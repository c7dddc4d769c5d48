package com.nd.android.sdp.module_file_explorer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.memory.IFMMemory;

/**
 * A row of the storage list: the place's icon and label; a click opens the place.
 */
public class FMMemoryItemView extends LinearLayout implements View.OnClickListener {
    private final ImageView mIcon;
    private final TextView mLabel;
    private IFMMemory mMemory;

    public FMMemoryItemView(Context context) {
        this(context, null);
    }

    public FMMemoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLabel = new TextView(context);
        mLabel.setPadding(padding, 0, 0, 0);
        addView(mLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(this);
    }

    public void setData(IFMMemory memory) {
        mMemory = memory;
        mIcon.setImageResource(memory.getIcon());
        mLabel.setText(memory.getLabel(getContext()));
    }

    public void setBackgroud(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        if (mMemory != null) {
            mMemory.onClick(getContext());
        }
    }
}
