/*
 * Asks the user to confirm cancelling the enrollment of one unit, and on confirmation sends the
 * cancellation through PagerResultRegistrationsStore. newInstance stores the unit id under
 * "unit_id", the key named by the @Restore annotation on unitId. afterCreate finds the two buttons
 * and makes this fragment their click listener. Either button dismisses the dialog, but only the
 * right one starts the request, whose outcome is shown as a message.
 */
package com.nd.hy.android.elearning.mystudy.view.enroll;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.store.PagerResultRegistrationsStore;
import com.nd.hy.android.elearning.mystudy.view.base.BaseDialogFragment;

import rx.functions.Action1;

/**
 * 取消报名
 */
public class CancelEnrollConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    private Button mBtnLeft;
    private Button mBtnRight;

    /**
     * Key must match the one used in newInstance.
     */
    @Restore("unit_id")
    private String unitId;
    public static final String TAG = CancelEnrollConfirmDialogFragment.class.getSimpleName();

    public static CancelEnrollConfirmDialogFragment newInstance(String unitId) {
        CancelEnrollConfirmDialogFragment fragment = new CancelEnrollConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("unit_id", unitId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No-frame style with the module's custom dialog theme.
        setStyle(STYLE_NO_FRAME, R.style.EleMyStudyCustomDlg);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleMyStudyDialogWindowAnimFade;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_cancel_enroll_confirm_dialog_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initView();
        bindListener();

    }

    public void initView() {

        mBtnLeft = (Button) getViewWithoutButterKnife(R.id.btn_left);
        mBtnRight = (Button) getViewWithoutButterKnife(R.id.btn_right);

    }

    public void bindListener() {

        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        // The right button confirms; the left button only closes.
        if (viewId == R.id.btn_right) {
            cancelEnroll();
        }
        // Runs right after the request is started, so its callbacks may arrive once the dialog is
        // gone.
        dismiss();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {

        super.onDismiss(dialog);
    }

    private void cancelEnroll() {

        // The emitted value is ignored; any emission counts as success.
        PagerResultRegistrationsStore.get().cancelRegister(unitId)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        // Shows the success text only while the fragment is still attached, since
                        // dismiss may already have run.
                        if (!isDetached() && isAdded()) {
                            showMessage(getString(R.string.ele_mystudy_mine_cancle_signup_success));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());

                    }
                });


    }
}
