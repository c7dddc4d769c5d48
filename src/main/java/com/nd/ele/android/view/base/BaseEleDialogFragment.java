package com.nd.ele.android.view.base;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;

/**
 * The base of the e-learning dialogs, whose streams end with them. afterCreate runs once the
 * component is ready; onHandleReadyResume runs on each resume after that.
 */
public abstract class BaseEleDialogFragment extends AbsRxHermesDialogFragment {

    private boolean mCreated;

    @Override
    public void callback(Bundle savedInstanceState) {
        super.callback(savedInstanceState);
        mCreated = true;
        if (isResumed()) {
            onHandleReadyResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCreated) {
            onHandleReadyResume();
        }
    }

    /** The dialog is resumed and created. */
    protected void onHandleReadyResume() {
    }
}
