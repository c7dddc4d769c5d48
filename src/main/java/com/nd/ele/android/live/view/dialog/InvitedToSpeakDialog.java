package com.nd.ele.android.live.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.live.view.base.BaseCourseDialogFragment;

/**
 * The teacher's invitation to speak: accept or reject; either closes it, and its dismiss listener
 * learns which it was (closing it otherwise counts as a rejection).
 */
public class InvitedToSpeakDialog extends BaseCourseDialogFragment implements View.OnClickListener {

    private IClickListener mClickListener;
    private IDismissListener mDismissListener;
    private boolean mAccepted;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_live_dialog_invited_to_speak;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mAccepted = false;
        mRootView.findViewById(R.id.btn_accept).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_reject).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mAccepted = v.getId() == R.id.btn_accept;
        if (mClickListener != null) {
            if (mAccepted) {
                mClickListener.onAccept();
            } else {
                mClickListener.onReject();
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(mAccepted);
        }
        super.onDismiss(dialog);
    }

    public interface IClickListener {
        void onReject();

        void onAccept();
    }

    public void setOnClickListener(IClickListener listener) {
        mClickListener = listener;
    }

    public interface IDismissListener {
        void onDismiss(boolean isAccept);
    }

    public void setOnDismissListener(IDismissListener listener) {
        mDismissListener = listener;
    }
}
