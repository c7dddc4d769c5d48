/*
 * Confirmation dialog with a left button and a right button. Only the right button reports a
 * confirmation, through the listener set with setiOnConfirmListener. Any click, left or right,
 * then closes the dialog. afterCreate looks up both buttons first and only then binds this dialog
 * as their click handler, because binding uses the button fields.
 */
package com.nd.hy.android.elearning.specialtycourse.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

public class EnrollDialog extends BaseDialogFragment implements View.OnClickListener {

    public final static String TAG = EnrollDialog.class.getSimpleName();

    private Button mBtnLeft;
    private Button mBtnRight;
    /**
     * 按钮点击回调接口
     */
    private IOnConfirmListener iOnConfirmListener;

    public EnrollDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建对象
     * @return
     */
    public static EnrollDialog newInstance() {
        return new EnrollDialog();
    }

    /**
     * 设置回调接口
     * @param iOnConfirmListener
     */
    public void setiOnConfirmListener(IOnConfirmListener iOnConfirmListener) {
        this.iOnConfirmListener = iOnConfirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the standard dialog frame, so the look comes entirely from the
        // custom theme.
        setStyle(STYLE_NO_FRAME, R.style.ElSpecCustomDlg);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ElSpecDialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_dialog_receive_confirm;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // initView must run before bindListener, or setOnClickListener would be called on null
        // button fields.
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

    @Override
    public void onClick(View v) {
        // Only btn_right leads to the confirm callback; the left button and any other id fall
        // through to dismiss alone.
        switch (v.getId()) {
            case R.id.btn_right:
                if (null != iOnConfirmListener) {
                    iOnConfirmListener.onConfirm();
                }
                break;
            default:
                break;
        }
        // Reached for every click, so the dialog closes only after any confirm callback has
        // returned.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Ln.d("ReceiveConfirmDialog", "onDismiss");
    }

    /**
     * Implemented by the caller to act once the user confirms.
     */
    public interface IOnConfirmListener {
        void onConfirm();
    }

}
