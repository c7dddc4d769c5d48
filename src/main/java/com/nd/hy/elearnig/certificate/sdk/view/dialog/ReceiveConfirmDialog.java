/*
 * Modal two-button dialog that asks the user to confirm a mailing address. After the views are
 * found and wired, only the right button calls onConfirm on the optional listener. Both buttons
 * then close the dialog.
 */
package com.nd.hy.elearnig.certificate.sdk.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;

/**
 * @name 证书邮寄地址确认dialog
 */

public class ReceiveConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String      TAG = ReceiveConfirmDialog.class.getSimpleName();

    private Button                  mBtnLeft;
    private Button                  mBtnRight;
    private IOnConfirmListener
        iOnConfirmListener;

    public static ReceiveConfirmDialog newInstance() {
        return new ReceiveConfirmDialog();
    }

    /**
     * Set before the user clicks; a null listener still lets both buttons close the dialog.
     */
    public void setiOnConfirmListener(IOnConfirmListener iOnConfirmListener) {
        this.iOnConfirmListener = iOnConfirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.EleCtfCustomDlg);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleCtfDialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_dialog_receive_confirm;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initView();
        bindListener();
    }

    public void initView() {
        mBtnLeft = (Button) findViewCall(R.id.btn_left);
        mBtnRight = (Button) findViewCall(R.id.btn_right);
    }

    public void bindListener() {
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    /**
     * The left button has no callback; it only falls through to dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            if (iOnConfirmListener != null) {
                iOnConfirmListener.onConfirm();
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Ln.d("ReceiveConfirmDialog", "onDismiss");
    }

    public interface IOnConfirmListener {
        void onConfirm();
    }
}
