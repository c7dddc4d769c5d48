/*
 * Base class for dialog fragments that inflate a layout supplied by the subclass, show it without
 * a title in a custom dialog style with a bottom entry animation, and pass dismissal on to an
 * optional listener.
 */
package com.nd.hy.ele.common.widget.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;
import com.nd.hy.ele.common.widget.callback.OnDialogDismissListener;

public abstract class BaseDialogFragment extends AbsRxHermesDialogFragment {

    /**
     * Optional listener set through setDismissListener; it stays null when no caller needs to know
     * about dismissal.
     */
    protected OnDialogDismissListener mDismissListener;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ElecwDlgCustom);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so layout params declared on the root view of getLayoutId()
        // are not applied against a container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ElecwDlgAnimFromBottom;
    }

    public void setDismissListener(OnDialogDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check lets the dialog close normally when no listener is registered; the
        // listener runs only after the superclass has handled the dismissal.
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }
}
