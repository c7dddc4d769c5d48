/*
 * Two-button confirmation dialog whose title, message, button labels and message gravity are set
 * through setters before it is shown and applied once in initView. Each label can come from a
 * String or a resource id: a String wins over a resource id, a missing button label falls back to
 * a default cancel or confirm string, and a missing title or message hides that view. Taps on
 * either button go to the registered OnBtnClickListener, which must dismiss the dialog itself.
 * Tapping outside the dialog cancels it.
 */
package com.nd.sdp.android.module.mutual.view.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.mutual.frame.view.base.BaseDialogFragment;

/**
 * 通用dialog
 * <br>使用方法例子，用以标记
 *
 * <blockquote><pre>
    CommonConfirmDlg confirm = new CommonConfirmDlg();
    confirm.setContent(R.string.ele_mf_dialog_exit_class_content);
    confirm.setLeftBtn(R.string.ele_mf_confirm_cancel);
    confirm.setRightBtn(R.string.ele_confirm_sure);
    confirm.setTitle(R.string.ele_exit_class);
    confirm.setContentGravity(Gravity.CENTER);
    confirm.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
        @Override
        public void OnLeftClickListener() {
            confirm.dismiss();
        }

        @Override
        public void OnRightClickListener() {
            // 执行操作
            confirm.dismiss();
        }
    });
    confirm.show(getFragmentManager(), CommonConfirmDlg.TAG);

    </pre></blockquote>
 */
public class CommonConfirmDlg extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Used as the fragment tag when the dialog is shown, as in the class example.
     */
    public static final String TAG = CommonConfirmDlg.class.getSimpleName();

    /**
     * May stay null, in which case button taps are ignored and the dialog stays open.
     */
    private OnBtnClickListener onBtnClickListener;

    // 展示区域
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftBtnView;
    private TextView mRightBtnView;

    /**
     * null means unset; initView uses a non-null text before the matching resource id.
     */
    private String titleText, contentText, leftBtnText, rightBtnText;
    /**
     * 0 means no resource was chosen.
     */
    private int titleRes, contentRes, leftBtnRes, rightBtnRes;
    /**
     * 0 leaves the gravity defined in the layout.
     */
    private int contentGravity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog itself is created, or it has no effect.
        setStyle(STYLE_NORMAL, R.style.EleMfConfirmDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is available by this callback because the dialog has already been created.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The button fields are only filled by findView, which initView calls, so this works only
        // once initView has run.
        initListener();
    }

    @Override
    public void onClick(View v) {

        // Both buttons share this handler and are told apart by view id.
        int id = v.getId();
        if (onBtnClickListener != null) {
            if (id == R.id.ele_mf_tv_left_button) {
                onBtnClickListener.OnLeftClickListener(); //取消
            } else if (id == R.id.ele_mf_tv_right_button) {
                onBtnClickListener.OnRightClickListener(); //确定
            }
        }
    }

    private void findView() {
        mTitleView = getViewById(R.id.ele_mf_tv_status_title);
        mContentView = getViewById(R.id.ele_mf_tv_dialog_content);
        mLeftBtnView = getViewById(R.id.ele_mf_tv_left_button);
        mRightBtnView = getViewById(R.id.ele_mf_tv_right_button);
    }

    private void initListener() {
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        findView();
        if (contentGravity != 0) {
            mContentView.setGravity(contentGravity);
        }
        // Example: setLeftBtn(resId) then setLeftBtn("Later") shows "Later"; the opposite order
        // clears the text, so the resource is shown.
        if (leftBtnText != null) {
            mLeftBtnView.setText(leftBtnText);
        } else if (leftBtnRes != 0) {
            mLeftBtnView.setText(leftBtnRes);
        } else {
            mLeftBtnView.setText(getString(R.string.ele_confirm_cancel));
        }

        if (rightBtnText != null) {
            mRightBtnView.setText(rightBtnText);
        } else if (rightBtnRes != 0) {
            mRightBtnView.setText(rightBtnRes);
        } else {
            mRightBtnView.setText(getString(R.string.ele_mf_confirm_sure));
        }

        if (titleText != null) {
            mTitleView.setText(titleText);
        } else if (titleRes != 0) {
            mTitleView.setText(titleRes);
        } else {
            // GONE also frees the title's space, so the message moves up.
            mTitleView.setVisibility(View.GONE);
        }

        if (contentText != null) {
            mContentView.setText(contentText);
        } else if (contentRes != 0) {
            mContentView.setText(contentRes);
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_include_confirm;
    }


    /**
     * 设置内容的gravity
     * @param contentGravity gravity值
     */
    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    /**
     * The text is cleared because a stored text would otherwise still win over this resource id in
     * initView.
     */
    public void setTitle(int title) {
        this.titleText = null;
        this.titleRes = title;
    }


    /**
     * The resource id is kept, so passing null falls back to any id set earlier.
     */
    public void setTitle(String title) {
        this.titleText = title;
    }

    public void setContent(String content) {
        this.contentText = content;
    }

    public void setContent(int content) {
        this.contentText = null;
        this.contentRes = content;
    }

    public void setLeftBtn(String content) {
        this.leftBtnText = content;
    }

    public void setLeftBtn(int leftBtn) {
        this.leftBtnText = null;
        this.leftBtnRes = leftBtn;
    }

    public void setRightBtn(String content) {
        this.rightBtnText = content;
    }

    public void setRightBtn(int rightBtn) {
        this.rightBtnText = null;
        this.rightBtnRes = rightBtn;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Callbacks for the two buttons; the dialog does not dismiss itself after calling them.
     */
    public interface OnBtnClickListener {
        /** 点击左边按钮的回调 */
        void OnLeftClickListener();

        /** 点击右边按钮的回调 */
        void OnRightClickListener();
    }
}
