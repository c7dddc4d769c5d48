/*
 * Shows a two-button confirmation dialog with its own style and fade animation, and passes taps on
 * to a listener that the caller supplies. In afterCreate the left and right buttons are looked up
 * and this fragment becomes their click handler. onClick then picks OnLeftClickListener or
 * OnRightClickListener by view id. The listener can be set or replaced at any time, and taps that
 * arrive while it is null do nothing.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.view.base.BaseDialogFragment;

/**
 * 通用对话框
 */
public class CommonConfirmDlg extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = CommonConfirmDlg.class.getSimpleName();
    /**
     * 右边按钮，通常为提交和确认
     */
    private TextView mRightBtnView;
    /**
     * 左边按钮，通常为取消
     */
    private TextView mLeftBtnView;

    private OnBtnClickListener onBtnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.EleMyStudyCustomDlg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_include_confirm;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleMyStudyDialogWindowAnimFade;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The buttons must be found before listeners are attached, because initListener calls into
        // the two fields that findView fills.
        findView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (onBtnClickListener != null) {
            // Only the ids btn_left and btn_right are routed. The dialog itself does nothing else
            // on a tap, so what follows is up to the listener.
            if (id == R.id.btn_left) {
                onBtnClickListener.OnLeftClickListener();
            } else if (id == R.id.btn_right) {
                onBtnClickListener.OnRightClickListener();
            }
        }

    }

    private void findView() {
        mLeftBtnView = getViewWithoutButterKnife(R.id.btn_left);
        mRightBtnView = getViewWithoutButterKnife(R.id.btn_right);
    }

    private void initListener() {
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void OnLeftClickListener();

        void OnRightClickListener();
    }
}
