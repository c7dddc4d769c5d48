package com.nd.hy.elearnig.certificate.sdk.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;

/**
 * Full-screen dialog with one OK button that shows a message built from a certificate name. A
 * second text line is visible only when the certificate's isEntity value is 1. The caller sets the
 * detail object and listener before showing. Pressing OK notifies the listener and closes the
 * dialog.
 */
public class SeeCtfDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = SeeCtfDialog.class.getSimpleName();
    private TextView mTvText1;
    private TextView mTvText2;
    private Button mBtnOk;
    private OnClickListener mOnClickListener;
    private CertificateDetailVo mCertificateDetailVo;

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
        return R.layout.ele_ctf_dialog_see_certificate;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initData();
        initView();
        bindListener();
    }

    private void initData() {

    }

    private void initView() {
        // Stretches the dialog window to fill the screen in both directions.
        getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mTvText1 = (TextView) findViewCall(R.id.tv_text_1);
        mTvText2 = (TextView) findViewCall(R.id.tv_text_2);
        mBtnOk = (Button) findViewCall(R.id.btn_ok);
        // Without a detail object, the first text keeps its layout default and the second line
        // stays hidden.
        if (mCertificateDetailVo != null) {
            // The name fills the format placeholder in the ele_ctf_see_ctf_text_1 string.
            String strText1 = String.format(getString(R.string.ele_ctf_see_ctf_text_1),mCertificateDetailVo.getName());
            mTvText1.setText(strText1);
            // Only isEntity 1 shows the second line; 0 and every other value hide it. INVISIBLE
            // keeps the line's space in the layout, unlike GONE.
            if (mCertificateDetailVo.getIsEntity() == 0) {
                mTvText2.setVisibility(View.INVISIBLE);
            } else if (mCertificateDetailVo.getIsEntity() == 1) {
                mTvText2.setVisibility(View.VISIBLE);
            } else {
                mTvText2.setVisibility(View.INVISIBLE);
            }
        } else {
            mTvText2.setVisibility(View.INVISIBLE);
        }
    }

    public void bindListener() {
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs only for the OK button id, but any click handled here closes the
        // dialog.
        if (v.getId() == R.id.btn_ok) {
            if (mOnClickListener != null) {
                mOnClickListener.onBtnOkClick();
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Ln.d(TAG, "onDismiss");
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * The detail is read once in initView, so set it before the dialog is shown.
     */
    public void setCertificateDetailVo(CertificateDetailVo certificateDetailVo) {
        mCertificateDetailVo = certificateDetailVo;
    }

    public interface OnClickListener {
        void onBtnOkClick();
    }
}
