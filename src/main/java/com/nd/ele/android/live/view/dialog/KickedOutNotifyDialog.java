package com.nd.ele.android.live.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.live.view.base.BaseCourseDialogFragment;

/**
 * Tells the user the room put them out; closing it ends the page (its dismiss listener).
 */
public class KickedOutNotifyDialog extends BaseCourseDialogFragment {

    /** Whether a notice is showing, so a repeated notice stacks no second dialog. */
    private static boolean isShow;
    private IDismissListener mDismissListener;

    public static boolean isShow() {
        return isShow;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_live_dialog_kicked_out;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setCancelable(false);
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        isShow = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShow = false;
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public interface IDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(IDismissListener listener) {
        mDismissListener = listener;
    }
}
