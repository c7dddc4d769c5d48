/*
 * Confirmation dialog fragment that shows an optional title and content, plus either one button or
 * a left/right pair, all set up through setters before it is shown. The setters only store values.
 * afterCreate then finds the views, attaches this class as their click listener, and initView
 * applies the stored values once. Setters called after the view is built therefore have no visible
 * effect. Each button click is passed by view id to the single OnBtnClickListener.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;

/**
 * 描述：通用
 * <p>
 */
public class CommonConfirmDlg extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = CommonConfirmDlg.class.getSimpleName();

    //View
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftBtnView;
    private TextView mRightBtnView;
    private TextView mSingleBtnView;
    private RelativeLayout mLlTwoBtn;

    //Data
    private boolean isShowSingleBtn;

    /**
     * Resource ids used when the matching string field is null; 0 means unset and leads to the
     * default or to hiding the view.
     */
    private int titleRes;
    private int contentGravity;
    private int contentRes;
    private int leftBtnRes;
    private int rightBtnRes;
    private int singleBtnRes;

    /**
     * Literal strings take precedence over the resource ids above in initView.
     */
    private String titleText;
    private String contentText;
    private String leftBtnText;
    private String rightBtnText;
    private String singleBtnText;

    //Interface
    private OnBtnClickListener onBtnClickListener;

    public CommonConfirmDlg() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_include_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initListener and initView dereference the fields that findView fills from
        // mRootView, so calling them first would throw a NullPointerException.
        findView();
        initListener();
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title style and custom theme are in place before the dialog
        // itself is created.
        setStyle(STYLE_NO_TITLE, R.style.EleQaCustomDlg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener, clicks do nothing, and this handler never dismisses the dialog
        // itself.
        if (null != onBtnClickListener) {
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
        // Gravity 0 keeps whatever gravity the layout declares.
        if (contentGravity != 0) {
            mContentView.setGravity(contentGravity);
        }

        // Each button takes its text from the string, then the resource id, then a default. For
        // example, setLeftBtn("OK") followed by setLeftBtn(R.string.x) shows R.string.x, because
        // the int setter clears the string; the reverse order shows "OK".
        if (leftBtnText != null) {
            mLeftBtnView.setText(leftBtnText);
        } else if (leftBtnRes != 0) {
            mLeftBtnView.setText(leftBtnRes);
        } else {
            mLeftBtnView.setText(getString(R.string.ele_qa_cancel));
        }

        if (rightBtnText != null) {
            mRightBtnView.setText(rightBtnText);
        } else if (rightBtnRes != 0) {
            mRightBtnView.setText(rightBtnRes);
        } else {
            mRightBtnView.setText(getString(R.string.ele_qa_confirm_sure));
        }

        if (singleBtnText != null) {
            mSingleBtnView.setText(singleBtnText);
        } else if (singleBtnRes != 0) {
            mSingleBtnView.setText(singleBtnRes);
        } else {
            mSingleBtnView.setText(getString(R.string.ele_qa_confirm_sure));
        }

        // Title and content have no default: with neither a string nor a resource they are set to
        // GONE, which also removes the space they take.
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

        // Only one button layout is visible at a time: single mode hides the pair container and
        // shows the lone button, otherwise the reverse.
        if (isShowSingleBtn) {
            mLlTwoBtn.setVisibility(View.GONE);
            mSingleBtnView.setVisibility(View.VISIBLE);
        } else {
            mLlTwoBtn.setVisibility(View.VISIBLE);
            mSingleBtnView.setVisibility(View.GONE);
        }
    }

    /*********************
     * Setters           *
     *********************/

    public void setContentGravity(int gravity) {
        this.contentGravity = gravity;
    }

    /**
     * Clearing the string makes the resource id take effect. The String overloads leave the id in
     * place, so passing null to them falls back to any earlier resource.
     */
    public void setTitle(int strRes) {
        this.titleText = null;
        this.titleRes = strRes;
    }

    public void setTitle(String strText) {
        this.titleText = strText;
    }

    public void setContent(String strText) {
        this.contentText = strText;
    }

    public void setContent(int strRes) {
        this.contentText = null;
        this.contentRes = strRes;
    }

    public void setLeftBtn(String strText) {
        this.leftBtnText = strText;
    }

    public void setLeftBtn(int strRes) {
        this.leftBtnText = null;
        this.leftBtnRes = strRes;
    }

    public void setRightBtn(String strText) {
        this.rightBtnText = strText;
    }

    public void setRightBtn(int strRes) {
        this.rightBtnText = null;
        this.rightBtnRes = strRes;
    }

    public void setSingleBtn(String strText) {
        this.singleBtnText = strText;
    }

    public void setSingleBtn(int strRes) {
        this.singleBtnText = null;
        this.singleBtnRes = strRes;
    }

    /**
     * Defaults to false, which shows the left/right pair.
     */
    public void setShowSingleBtn(boolean isShowSingleBtn) {
        this.isShowSingleBtn = isShowSingleBtn;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /***********************
     * Public Interface    *
     ***********************/

    public interface OnBtnClickListener {
        /**
         * Called for the left button, the right button and the single button respectively.
         */
        void OnLeftClickListener();

        void OnRightClickListener();

        void OnSingleClickListener();
    }
}
