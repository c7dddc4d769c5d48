package com.nd.module_im.im.widget.multibtn.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A button of the chat page's multi-select bar: a word that runs its action on the messages
 * chosen, enabled while some are chosen.
 */
public abstract class MultiButton implements View.OnClickListener {
    private TextView mView;

    protected MultiButton(Context context, int textRes) {
        mView = new TextView(context);
        mView.setText(textRes);
        mView.setGravity(Gravity.CENTER);
        mView.setOnClickListener(this);
        setButtonEnabled(false);
    }

    /** Runs the button's action. */
    protected abstract void doClick();

    @Override
    public void onClick(View v) {
        if (mView != null && mView.isEnabled()) {
            doClick();
        }
    }

    public View getView() {
        return mView;
    }

    public void setButtonEnabled(boolean enabled) {
        if (mView != null) {
            mView.setEnabled(enabled);
            mView.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void release() {
        if (mView != null) {
            mView.setOnClickListener(null);
            mView = null;
        }
    }
}
