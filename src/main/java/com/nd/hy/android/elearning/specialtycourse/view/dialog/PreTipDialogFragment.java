/*
 * Shows a prerequisite notice for one unit. When its single button is tapped, it passes that
 * unit's id to the caller's callback and closes. newInstance puts the id into the fragment
 * arguments under "key_unit_id", and the unitId field is marked @Restore with that same key. The
 * callback must be supplied through setCallBack before the button can be used.
 */
package com.nd.hy.android.elearning.specialtycourse.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 前置条件提醒框
 *
 */
public class PreTipDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Button mBtn;

    /**
     * The key must match the one newInstance writes, or unitId is not tied to the stored argument.
     */
    @Restore("key_unit_id")
    private String unitId;

    private ICallBack mCallBack;

    public PreTipDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_dialog_pre_tip;
    }

    public static PreTipDialogFragment newInstance(String unitId) {
        PreTipDialogFragment fragment = new PreTipDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_unit_id", unitId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ElSpecCustomDlg);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initView();
        initEvent();
        // The dialog can also be closed with the back key, and that path never reaches the
        // callback.
        setCancelable(true);
    }

    public void setCallBack(ICallBack callBack) {
        mCallBack = callBack;
    }

    private void initEvent() {
        mBtn.setOnClickListener(this);
    }

    private void initView() {
        mBtn = (Button) findViewCall(R.id.btn_sure);
    }

    @Override
    public void onClick(View v) {
        // mCallBack is used without a null check, so setCallBack must have been called before the
        // user taps.
        mCallBack.goPreConditionMap(unitId);
        dismiss();
    }

    public interface ICallBack {
        void goPreConditionMap(String unitId);
    }
}
