package com.nd.sdp.android.ele.common.ui.filter.view.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.view.widget.FilterCheckTextView;
import com.nd.sdp.android.ele.common.ui.filter.view.widget.IViewClickedRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * The block of a SingleFilterCondition in a filter panel: its title, and its options as check
 * texts, one checked at a time unless the condition is multi-mode; OK keeps what is checked,
 * reset goes back to the default options.
 */
public class SingleFilterBlock extends AbsCommBlock {
    private final LinearLayout mOptions;
    private final List<FilterCheckTextView> mTextViews = new ArrayList<>();
    private boolean mEnabledChildCondition = true;
    private IViewClickedRecorder mRecorder;

    public SingleFilterBlock(Context context) {
        this(context, null);
    }

    public SingleFilterBlock(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleFilterBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOptions = new LinearLayout(context);
        mOptions.setOrientation(VERTICAL);
    }

    public void setEnabledChildCondition(boolean enabled) {
        mEnabledChildCondition = enabled;
    }

    /** Who is told of the option clicked last. */
    public void setColorTextViewRecorderInterface(IViewClickedRecorder recorder) {
        mRecorder = recorder;
    }

    @Override
    public void onBindData(int btnId, AbsFilterCondition data) {
        super.onBindData(btnId, data);
        removeAllViews();
        mOptions.removeAllViews();
        mTextViews.clear();
        bindTilteLayout(data, false);
        addView(mOptions);
        if (!(data instanceof SingleFilterCondition)) {
            return;
        }
        for (ConditionTreeNode node : ((SingleFilterCondition) data).getData()) {
            final FilterCheckTextView textView = new FilterCheckTextView(getContext());
            textView.setEnabledChildCondition(mEnabledChildCondition);
            textView.setData(btnId, node);
            textView.setViewClickedRecorder(new IViewClickedRecorder() {
                @Override
                public void setCurrentColorTextView(FilterCheckTextView clicked, boolean jump) {
                    if (clicked.isChecked() && !clicked.getData().isMultiMode()) {
                        for (FilterCheckTextView other : mTextViews) {
                            if (other != clicked) {
                                other.switchToFalse();
                            }
                        }
                    }
                    if (mRecorder != null) {
                        mRecorder.setCurrentColorTextView(clicked, jump);
                    }
                }
            });
            mOptions.addView(textView);
            mTextViews.add(textView);
        }
    }

    /** The options' texts changed: they are laid out again. */
    public void checkColorTextViewLines() {
        requestLayout();
    }

    @Override
    public boolean onClickReset() {
        boolean changed = mData != null && mData.reset();
        for (FilterCheckTextView textView : mTextViews) {
            textView.resetUI();
        }
        return changed;
    }

    @Override
    public boolean onClickOK() {
        boolean changed = false;
        for (FilterCheckTextView textView : mTextViews) {
            changed = textView.setOK() || changed;
        }
        return changed;
    }
}
