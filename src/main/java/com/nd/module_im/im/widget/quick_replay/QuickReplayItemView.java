package com.nd.module_im.im.widget.quick_replay;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quick reply in its list: its text, and in the edit state a check box that marks it for
 * deletion.
 */
public class QuickReplayItemView extends LinearLayout {
    /** The states of the quick replies' list: shown, edited (checks show), popped up in the chat. */
    public enum ItemState {
        NORMAL_STATE,
        EDIT_STATE,
        POP_STATE
    }

    private final CheckBox mCheck;
    private final TextView mText;

    public QuickReplayItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mCheck = new CheckBox(context);
        mCheck.setClickable(false);
        mCheck.setFocusable(false);
        mText = new TextView(context);
        addView(mCheck);
        addView(mText);
    }

    public void setContent(String text, ItemState state) {
        mText.setText(text);
        mCheck.setVisibility(state == ItemState.EDIT_STATE ? VISIBLE : GONE);
    }

    public void setItemIsChecked(boolean checked) {
        mCheck.setChecked(checked);
    }
}
