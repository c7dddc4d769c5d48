/*
 * A reusable confirm dialog whose title, message and button labels are set through setters before
 * it is shown. Each setter only stores a field; initView, run from afterCreate after findView and
 * initListener, reads the fields once to fill the views, so setter calls made after that don't
 * change what is displayed. Every button click goes to onClick, which forwards it by view id to
 * the OnBtnClickListener if one is set. Either the left/right pair or the single button is shown,
 * chosen by isShowSingleBtn.
 */
package com.nd.ele.exercise.view.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.view.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

public class CommonConfirmDlg extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = CommonConfirmDlg.class.getSimpleName();
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftBtnView;
    private RelativeLayout mLlTwoBtn;
    private TextView mRightBtnView;
    private TextView mSingleBtnView;
    private OnBtnClickListener onBtnClickListener;

    /**
     * Zero means keep the gravity from the layout; any other value is applied to the message view.
     */
    private int contentGravity;
    private int titleRes;
    /**
     * Title, content and each button have a text field and a resource field side by side; initView
     * prefers the text when non-null, then the resource when non-zero, then a default.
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
    private boolean isShowSingleBtn;

    public CommonConfirmDlg() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_include_confirm;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // findView must run first, since initListener and initView use the views it fetches from
        // mRootView.
        findView();
        initListener();
        initView();
    }

    /**
     * The dialog is not dismissed here; with no listener set, clicks do nothing.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (onBtnClickListener != null) {
            if (viewId == R.id.tv_left_button) {
                onBtnClickListener.OnLeftClickListener();
            } else if (viewId == R.id.tv_right_button) {
                onBtnClickListener.OnRightClickListener();
            } else if (viewId == R.id.tv_single_button) {
                onBtnClickListener.OnSingleClickListener();
            }
        }
    }

    private void findView() {
        mTitleView = ((TextView) mRootView.findViewById(R.id.tv_status_title));
        mContentView = ((TextView) mRootView.findViewById(R.id.tv_dialog_content));
        mLlTwoBtn = ((RelativeLayout) mRootView.findViewById(R.id.ll_two_btn));
        mLeftBtnView = ((TextView) mRootView.findViewById(R.id.tv_left_button));
        mRightBtnView = ((TextView) mRootView.findViewById(R.id.tv_right_button));
        mSingleBtnView = ((TextView) mRootView.findViewById(R.id.tv_single_button));
    }

    private void initListener() {
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
        mSingleBtnView.setOnClickListener(this);
    }

    private void initView() {
        if (0 != contentGravity) {
            mContentView.setGravity(contentGravity);
        }
        // Example: setLeftBtn(resource) then setLeftBtn("OK") shows "OK", because the String
        // overload leaves the resource in place and text wins. The reverse order shows the
        // resource, because the int overload nulls the text.
        if (null != leftBtnText) {
            mLeftBtnView.setText(leftBtnText);
        } else if (0 != leftBtnRes) {
            mLeftBtnView.setText(leftBtnRes);
        } else {
            mLeftBtnView.setText(getString(R.string.ele_exercise_exercise_cancel));
        }

        if (null != rightBtnText) {
            mRightBtnView.setText(rightBtnText);
        } else if (0 != rightBtnRes) {
            mRightBtnView.setText(rightBtnRes);
        } else {
            mRightBtnView.setText(getString(R.string.ele_exercise_exercise_confirm));
        }

        if (null != singleBtnText) {
            mSingleBtnView.setText(singleBtnText);
        } else if (0 != singleBtnRes) {
            mSingleBtnView.setText(singleBtnRes);
        } else {
            mSingleBtnView.setText(getString(R.string.ele_exercise_exercise_confirm));
        }

        // Title and message have no default text: with neither set, the view is hidden instead.
        if (null != titleText) {
            mTitleView.setText(titleText);
        } else if (0 != titleRes) {
            mTitleView.setText(titleRes);
        } else {
            mTitleView.setVisibility(View.GONE);
        }

        if (null != contentText) {
            mContentView.setText(contentText);
        } else if (0 != contentRes) {
            mContentView.setText(contentRes);
        } else {
            mContentView.setVisibility(View.GONE);
        }

        // Only one button area is visible at a time; the single button defaults to the confirm
        // label.
        if (isShowSingleBtn) {
            mLlTwoBtn.setVisibility(View.GONE);
            mSingleBtnView.setVisibility(View.VISIBLE);
        } else {
            mLlTwoBtn.setVisibility(View.VISIBLE);
            mSingleBtnView.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public void setTitle(int title_res) {
        this.titleText = null;
        this.titleRes = title_res;
    }

    public void setTitle(String title_text) {
        this.titleText = title_text;
    }

    public void setContent(String content_text) {
        this.contentText = content_text;
    }

    public void setContent(int content_res) {
        this.contentText = null;
        this.contentRes = content_res;
    }

    public void setLeftBtn(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setLeftBtn(int leftBtnRes) {
        this.leftBtnText = null;
        this.leftBtnRes = leftBtnRes;
    }

    public void setRightBtn(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public void setRightBtn(int rightBtnRes) {
        this.rightBtnText = null;
        this.rightBtnRes = rightBtnRes;
    }

    public void setSingleBtn(String singleBtnText) {
        this.singleBtnText = singleBtnText;
    }

    public void setSingleBtn(int singleBtnRes) {
        this.singleBtnText = null;
        this.singleBtnRes = singleBtnRes;
    }

    public void setShowSingleBtn(boolean isShowSingleBtn) {
        this.isShowSingleBtn = isShowSingleBtn;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    /**
     * 按钮点击事件的监听
     */
    public interface OnBtnClickListener {
        void OnLeftClickListener();

        void OnRightClickListener();

        void OnSingleClickListener();
    }
}
