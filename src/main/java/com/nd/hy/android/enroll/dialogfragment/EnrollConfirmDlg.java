/*
 * Shows a confirmation dialog with either two buttons or one. Before it is shown, callers store
 * the title, the content and the button labels as a String or as a resource id, and register an
 * OnBtnClickListener. afterCreate finds the views, makes this fragment the click handler for all
 * three buttons, and applies the stored values once in initView. Values set after the view is
 * built therefore do not reach the screen. Each click is forwarded by view id to the listener, and
 * this class itself never dismisses the dialog.
 */
package com.nd.hy.android.enroll.dialogfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.base.BaseEnrollDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 报名Confirm确认对话框
 *
 */
public class EnrollConfirmDlg extends BaseEnrollDialogFragment implements View.OnClickListener {
    public static final String TAG = EnrollConfirmDlg.class.getSimpleName();

    /**
     * May stay null, in which case every button click is ignored.
     */
    private OnBtnClickListener onBtnClickListener;

    // int类型的标题,可以为0
    private int titleRes;

    // int类型的内容,可以为0
    private int contentRes;

    // int类型的左按钮文字,可以为0
    private int leftBtnRes;

    // int类型的右按钮文字,可以为0
    private int rightBtnRes;

    // int类型的单个按钮文字,可以为0
    private int singleBtnRes;

    // String类型的标题,可以为null
    private String titleText;

    // String类型的内容,可以为null
    private String contentText;

    // String类型的左按钮文字,可以为null
    private String leftBtnText;

    // String类型的右按钮文字,可以为null
    private String rightBtnText;

    // String类型的单个按钮文字,可以为null
    private String singleBtnText;

    // 是否单按钮
    private boolean isShowSingleBtn;

    // Content显示位置
    private int contentGravity;

    private RelativeLayout mLlTwoBtn;

    private TextView       mTitleView;

    private TextView       mContentView;

    private TextView       mLeftBtnView;

    private TextView       mRightBtnView;

    private TextView       mSingleBtnView;

    public EnrollConfirmDlg() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_confirm;
    }

    /**
     * findView must run first, because initListener and initView dereference the view fields it
     * fills.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findView();
        initListener();
        initView();
    }

    @Override
    public void onClick(View v) {
        // The id picks which callback runs. For example, a tap on tv_right_button calls
        // OnRightClickListener. Clicks on other ids, or any click with no listener set, do
        // nothing.
        int menuId = v.getId();
        if (onBtnClickListener != null) {
            if (menuId == R.id.tv_left_button) {
                onBtnClickListener.OnLeftClickListener();
            } else if (menuId == R.id.tv_right_button) {
                onBtnClickListener.OnRightClickListener();
            } else if (menuId == R.id.tv_single_button) {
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

    /**
     * For each text, a non-null String wins over a non-zero resource id. If neither is set, a
     * button falls back to its default label, while the title or content view is hidden with GONE.
     */
    private void initView() {
        // 按钮文字为空则用默认文字,标题和内容为空则不显示
        if (contentGravity != 0) {
            mContentView.setGravity(contentGravity);
        }

        if (leftBtnText != null) {
            mLeftBtnView.setText(leftBtnText);
        } else if (leftBtnRes != 0) {
            mLeftBtnView.setText(leftBtnRes);
        } else {
            mLeftBtnView.setText(getString(R.string.e_enroll_confirm_cancel));
        }

        if (rightBtnText != null) {
            mRightBtnView.setText(rightBtnText);
        } else if (rightBtnRes != 0) {
            mRightBtnView.setText(rightBtnRes);
        } else {
            mRightBtnView.setText(getString(R.string.e_enroll_confirm_sure));
        }

        if (singleBtnText != null) {
            mSingleBtnView.setText(singleBtnText);
        } else if (singleBtnRes != 0) {
            mSingleBtnView.setText(singleBtnRes);
        } else {
            mSingleBtnView.setText(getString(R.string.e_enroll_confirm_sure));
        }

        if (titleText != null) {
            mTitleView.setText(titleText);
        } else if (titleRes != 0) {
            mTitleView.setText(titleRes);
        } else {
            mTitleView.setVisibility(View.GONE);;
        }

        if (contentText != null) {
            mContentView.setText(contentText);
        } else if (contentRes != 0) {
            mContentView.setText(contentRes);
        } else {
            mContentView.setVisibility(View.GONE);
        }

        // The two-button row and the single button are mutually exclusive. Exactly one of them is
        // made visible, depending on the flag.
        if (isShowSingleBtn) {
            mLlTwoBtn.setVisibility(View.GONE);
            mSingleBtnView.setVisibility(View.VISIBLE);
        } else {
            mLlTwoBtn.setVisibility(View.VISIBLE);
            mSingleBtnView.setVisibility(View.GONE);
        }
    }

    /**
     * @param contentGravity 设置Content对齐方向
     */
    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    /**
     * @param title 设置标题
     */
    public void setTitle(int title) {
        // Storing a resource id clears the String. That lets setTitle("A") followed by
        // setTitle(resId) show the resource.
        this.titleText = null;
        this.titleRes = title;
    }

    /**
     * @param title 设置标题
     */
    public void setTitle(String title) {
        // The String setter leaves the resource id in place. The String still wins because
        // initView checks it first.
        this.titleText = title;
    }

    /**
     * @param content 设置内容
     */
    public void setContent(String content) {
        this.contentText = content;
    }

    /**
     * @param content 设置内容
     */
    public void setContent(int content) {
        // Same rule as the title: the content resource replaces any earlier String.
        this.contentText = null;
        this.contentRes = content;
    }

    /**
     * @param leftBtn 设置左侧按钮
     */
    public void setLeftBtn(String leftBtn) {
        this.leftBtnText = leftBtn;
    }

    /**
     * @param leftBtn 设置左侧按钮
     */
    public void setLeftBtn(int leftBtn) {
        // Each int button setter clears its String counterpart so the newer resource takes effect.
        this.leftBtnText = null;
        this.leftBtnRes = leftBtn;
    }

    /**
     * @param rightBtn 设置右侧按钮
     */
    public void setRightBtn(String rightBtn) {
        this.rightBtnText = rightBtn;
    }

    /**
     * @param rightBtn 设置右侧按钮
     */
    public void setRightBtn(int rightBtn) {
        this.rightBtnText = null;
        this.rightBtnRes = rightBtn;
    }

    /**
     * @param singleBtn 设置单个按钮
     */
    public void setSingleBtn(String singleBtn) {
        this.singleBtnText = singleBtn;
    }

    /**
     * @param singleBtn 设置单个按钮
     */
    public void setSingleBtn(int singleBtn) {
        this.singleBtnText = null;
        this.singleBtnRes = singleBtn;
    }

    /**
     * @param isSingleBtn 是否显示单个按钮
     */
    public void setShowSingleBtn(boolean isSingleBtn) {
        // Defaults to false, giving the two-button layout.
        this.isShowSingleBtn = isSingleBtn;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Each method matches one button. The implementer decides whether to dismiss the dialog.
     */
    public static interface OnBtnClickListener {
        void OnLeftClickListener();

        void OnRightClickListener();

        void OnSingleClickListener();

    }
}
