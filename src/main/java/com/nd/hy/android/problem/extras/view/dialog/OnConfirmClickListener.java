package com.nd.hy.android.problem.extras.view.dialog;

/**
 * The answer of a {@link ProblemConfirmDialog}: which button was pressed, the back key (true
 * keeps the dialog open) and its closing.
 */
public abstract class OnConfirmClickListener {

    public abstract void onClick(boolean sure);

    public boolean onBack() {
        return false;
    }

    public void onDismiss() {
    }
}
