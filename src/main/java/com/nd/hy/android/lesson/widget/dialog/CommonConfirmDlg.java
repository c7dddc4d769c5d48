/*
 * A confirmation dialog with an optional title, optional content and either a pair of buttons or a
 * single button. Callers set each text as a String or a resource id before afterCreate runs.
 * afterCreate then finds the views, wires the clicks and applies the stored settings in that
 * order. Button clicks are forwarded by view id to an OnBtnClickListener.
 */
package com.nd.hy.android.lesson.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class CommonConfirmDlg extends BaseCourseDialogFragment implements View.OnClickListener {
    public static final String TAG = CommonConfirmDlg.class.getSimpleName();
    private TextView mTitleView;
    private TextView mContentView;
    private RelativeLayout mLlTwoBtn;
    private TextView mLeftBtnView;
    private TextView mRightBtnView;
    private TextView mSingleBtnView;

    /**
     * False by default, which shows the two-button row and hides the single button.
     */
    private boolean isShowSingleBtn;
    /**
     * 0 means the layout's own gravity is kept.
     */
    private int contentGravity;
    private int titleRes;
    /**
     * For each text, a non-null String wins over its resource id; the resource applies only when
     * the String is null.
     */
    private String titleText;
    private int contentRes;
    private String contentText;
    private int leftBtnRes;
    private String leftBtnText;
    private int rightBtnRes;
    private String rightBtnText;
    private int singleBtnRes;
    private String singleBtnText;
    private OnBtnClickListener onBtnClickListener;

    public CommonConfirmDlg() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_include_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // findView must come first, since initListener and initView use the views it looks up.
        findView();
        initListener();
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, button clicks do nothing here; the dialog is not dismissed by this
        // code.
        if (onBtnClickListener != null) {
            if (id == R.id.tv_left_button) {
                onBtnClickListener.OnLeftClickListener();
            } else if (id == R.id.tv_right_button) {
                onBtnClickListener.OnRightClickListener();
            } else if (id == R.id.tv_single_button) {
                onBtnClickListener.OnSingleClickListener();
            }
        }
    }

    private void findView() {
        mTitleView = (TextView) mRootView.findViewById(R.id.tv_status_title);
        mContentView = (TextView) mRootView.findViewById(R.id.tv_dialog_content);
        mLlTwoBtn = (RelativeLayout) mRootView.findViewById(R.id.ll_two_btn);
        mLeftBtnView = (TextView) mRootView.findViewById(R.id.tv_left_button);
        mRightBtnView = (TextView) mRootView.findViewById(R.id.tv_right_button);
        mSingleBtnView = (TextView) mRootView.findViewById(R.id.tv_single_button);
    }

    private void initListener() {
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
        mSingleBtnView.setOnClickListener(this);
    }

    private void initView() {
        if (contentGravity != 0) {
            mContentView.setGravity(contentGravity);
        }
        // Left button falls back to the cancel string, and the right and single buttons to the
        // sure string, when neither text nor resource is set.
        if (leftBtnText != null) {
            mLeftBtnView.setText(leftBtnText);
        } else if (leftBtnRes != 0) {
            mLeftBtnView.setText(leftBtnRes);
        } else {
            mLeftBtnView.setText(getString(R.string.e_lesson_confirm_cancel));
        }

        if (rightBtnText != null) {
            mRightBtnView.setText(rightBtnText);
        } else if (rightBtnRes != 0) {
            mRightBtnView.setText(rightBtnRes);
        } else {
            mRightBtnView.setText(getString(R.string.e_lesson_confirm_sure));
        }

        if (singleBtnText != null) {
            mSingleBtnView.setText(singleBtnText);
        } else if (singleBtnRes != 0) {
            mSingleBtnView.setText(singleBtnRes);
        } else {
            mSingleBtnView.setText(getString(R.string.e_lesson_confirm_sure));
        }

        // Unlike the buttons, a title or content with neither text nor resource is hidden rather
        // than given a default.
        if (titleText != null) {
            mTitleView.setText(titleText);
        } else if (titleRes != 0) {
            mTitleView.setText(titleRes);
        } else {
            mTitleView.setVisibility(View.GONE);
        }

        if (contentText != null) {
            mContentView.setText(contentText);
        } else if (contentRes != 0) {
            mContentView.setText(contentRes);
        } else {
            mContentView.setVisibility(View.GONE);
        }

        // Only one button layout is ever visible: the pair row or the single button.
        if (isShowSingleBtn) {
            mLlTwoBtn.setVisibility(View.GONE);
            mSingleBtnView.setVisibility(View.VISIBLE);
        } else {
            mLlTwoBtn.setVisibility(View.VISIBLE);
            mSingleBtnView.setVisibility(View.GONE);
        }


    }

    /**
     * These setters only store values; initView reads them once during afterCreate, so later calls
     * do not change a built dialog.
     */
    public void setContentGravity(int gravity) {
        contentGravity = gravity;
    }

    /**
     * Clearing the text lets the resource take effect. setTitle(String) leaves the resource alone,
     * so setting the text back to null falls back to it.
     */
    public void setTitle(int res) {
        titleText = null;
        titleRes = res;
    }

    public void setTitle(String text) {
        titleText = text;
    }

    public void setContent(String text) {
        contentText = text;
    }

    public void setContent(int res) {
        contentText = null;
        contentRes = res;
    }

    public void setLeftBtn(String text) {
        leftBtnText = text;
    }

    public void setLeftBtn(int res) {
        leftBtnText = null;
        leftBtnRes = res;
    }

    public void setRightBtn(String text) {
        rightBtnText = text;
    }

    public void setRightBtn(int res) {
        rightBtnText = null;
        rightBtnRes = res;
    }

    public void setSingleBtn(String text) {
        singleBtnText = text;
    }

    public void setSingleBtn(int res) {
        singleBtnText = null;
        singleBtnRes = res;
    }

    public void setShowSingleBtn(boolean showSingleBtn) {
        this.isShowSingleBtn = showSingleBtn;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void OnLeftClickListener();

        void OnRightClickListener();

        void OnSingleClickListener();
    }
}
