/*
 * Modal confirmation dialog showing a certificate picture, a message and two buttons. The caller
 * sets the certificate, the dialog type and a listener before showing it. afterCreate then fills
 * in defaults, builds the views and wires the buttons, in that order. TYPE_ONE shows a message
 * with the certificate name highlighted, while any other type shows a fixed multi-certificate
 * message. Either button reports to the listener and then closes the dialog.
 */
package com.nd.hy.elearnig.certificate.sdk.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.elearnig.certificate.sdk.utils.DisplayUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CertificateMini;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

/**
 * @name 证书申请确认dialog
 */

public class CtfApplyConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG        = CtfApplyConfirmDialog.class.getSimpleName();
    // 单个证书，提示中显示证书名
    public static final int    TYPE_ONE   = 1;
    /**
     * Any type other than TYPE_ONE, not only this one, selects the multi-certificate message.
     */
    public static final int    TYPE_MUTI = 100;
    private ImageView                             mIvTopPic;
    private TextView                              mTvCenterText;
    private Button                                mBtnLeft;
    private Button                                mBtnRight;
    private CertificateMini                       mCertificateMini;
    private int                                   mDialogType;
    private OnClickListener                       mOnClickListener;

    /**
     * Must be set before the view is built, because initView reads it once; later changes have no
     * effect on a dialog already shown.
     */
    public void setmDialogType(int mDialogType) {
        this.mDialogType = mDialogType;
    }

    /**
     * The value is read in initView, so set it before showing the dialog; null is replaced by an
     * empty CertificateMini.
     */
    public void setmCertificateMini(CertificateMini mCertificateMini) {
        this.mCertificateMini = mCertificateMini;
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
        return R.layout.ele_ctf_dialog_apply_confirm;
    }

    /**
     * initData must run first, because initView dereferences mCertificateMini; bindListener needs
     * the buttons found by initView.
     */
    @Override
    protected void afterCreate(Bundle bundle) {
        initData();
        initView();
        bindListener();
    }

    private void initData() {
        // An empty CertificateMini lets initView read url and name without a null check; the image
        // then falls back to the default drawable.
        if (mCertificateMini == null) {
            mCertificateMini = new CertificateMini();
        }
    }

    private void initView() {
        // Adds a 30dp margin on both horizontal sides of the root view. The cast assumes the
        // root's layout params are FrameLayout.LayoutParams.
        FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        int padding = DisplayUtil.dip2px(getActivity(), 30);
        rootLp.setMargins(padding, 0, padding, 0);
        mRootView.setLayoutParams(rootLp);
        mIvTopPic = (ImageView) findViewCall(R.id.iv_top_pic);
        mTvCenterText = (TextView) findViewCall(R.id.tv_center_text);
        mBtnLeft = (Button) findViewCall(R.id.btn_left);
        mBtnRight = (Button) findViewCall(R.id.btn_right);
        // Back press and outside touch cannot close the dialog, so only the two buttons dismiss
        // it.
        setCancelable(false);
        Glide.with(getContext())
             .load(FixedEbpUrl.from(mCertificateMini.url))
             .placeholder(R.drawable.ele_ctf_elearning_certificate_default)
             .error(R.drawable.ele_ctf_elearning_certificate_default)
             .into(mIvTopPic);
        if (mDialogType == TYPE_ONE) {
            String strPre = getString(R.string.ele_ctf_dialog_notice_one_pre);
            String strEnd = getString(R.string.ele_ctf_dialog_notice_one_end);
            String message = strPre + mCertificateMini.name + strEnd;
            SpannableStringBuilder ssb = new SpannableStringBuilder(message);
            // The colour span covers just the name between prefix and suffix. For example, a
            // prefix of length 5, the name "Java" and a suffix of length 3 give a 12-character
            // message, coloured from 5 to 9.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color3)), strPre.length(),
                    message.length() - strEnd.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvCenterText.setText(ssb);
        } else {
            mTvCenterText.setText(getString(R.string.ele_ctf_dialog_notice_multi));
        }
    }

    public void bindListener() {
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    /**
     * The listener runs before dismiss. A click on either button closes the dialog even when no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_right) {
            if (mOnClickListener != null) {
                mOnClickListener.onRightBtnClick();
            }
        } else if (id == R.id.btn_left) {
            if (mOnClickListener != null) {
                mOnClickListener.onLeftBtnClick();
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
     * Left and right presses are reported separately, so the caller decides what each button
     * means.
     */
    public interface OnClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }
}
