/*
 * Abstract full-width reply dialog that handles text input, the length limit and send validation,
 * leaving the actual submission and the title and hint strings to subclasses. afterCreate runs
 * window sizing, view lookup, max-length setup, listeners and initView in that order, because
 * initView and the text watcher use the fields that findViews fills. Each edit updates the
 * remaining-character counter and the send button state. A send click passes validated text to
 * doSubmit, and onDismiss shows the success message and closes the dialog after a short delay.
 */
package com.nd.hy.android.sdp.qa.view.common;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.utils.AccessibilityUtils;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;
import com.nd.hy.android.sdp.qa.view.utils.InputMethodManageUtil;
import com.nd.hy.android.sdp.qa.view.utils.LayoutDirectionUtil;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;

/**
 * <p>公共回复弹窗</p>
 */
public abstract class CommonReplyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    protected TextView mTvSend;
    protected ImageView mIvCancel;
    protected EditText mEtContent;
    protected ProgressBar mPbSending;
    protected TextView mTvLengthTips;
    protected TextView tvCenter;
    /**
     * afterCreate overwrites this field with getMaxLength(), so an override of that method sets
     * the limit used by the counter, the input filter and validation.
     */
    protected int maxLength=200;
    protected View mViewAddPic;
    protected FullyShowGridView fsgvQuestionPics;
    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_common_reply;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initDialog();
        findViews();
        setMaxLength(getMaxLength());
        bindListener();
        initView();
    }

    private void initDialog(){
        Dialog dialog=getDialog();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
        lp.width=metrics.widthPixels;
        dialog.getWindow().setAttributes(lp);
    }
    protected void findViews() {
        mEtContent = getViewWithoutButterKnife(R.id.et_content);
        mTvLengthTips = getViewWithoutButterKnife(R.id.tv_reply_count);
        tvCenter = getViewWithoutButterKnife(R.id.ele_qa_tv_center);
        mIvCancel = getViewWithoutButterKnife(R.id.ele_qa_iv_cancel);
        mTvSend = getViewWithoutButterKnife(R.id.ele_qa_tv_send);
        mPbSending = getViewWithoutButterKnife(R.id.ele_qa_pb_sending);
        mViewAddPic = getViewWithoutButterKnife(R.id.layout_pic_add);
        fsgvQuestionPics = getViewWithoutButterKnife(R.id.fsgv_question_pics);
    }

    private void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    protected int getMaxLength() {
        return maxLength;
    }

    protected void initView() {
        AccessibilityUtils.changeAccessibilityType(mTvSend, Button.class.getName());
        AccessibilityUtils.changeAccessibilityType(getViewWithoutButterKnife(R.id.tv_add_pic), Button.class.getName());
        tvCenter.setText(getString(getStringResourceId()));
        mEtContent.setHint(getString(getHintResourceId()));
        mTvLengthTips.setText(String.valueOf(maxLength));
        // The focus request, length filter and keyboard opening are deferred by 300 ms and skipped
        // if the fragment has no activity by then. Until the filter is installed, typed text is
        // not capped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    mEtContent.setFocusable(true);
                    mEtContent.setFocusableInTouchMode(true);
                    mEtContent.requestFocus();
                    InputFilter[] filters = {new InputFilter.LengthFilter(getMaxLength())};
                    mEtContent.setFilters(filters);
                    InputMethodManageUtil.openSoftInput(getContext(), mEtContent);
                }
            }
        }, 300);

        // setTextDirection exists only from API 17, hence the version check next to the RTL test.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mEtContent.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    protected void bindListener() {
        mTvSend.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View view) {
        if (!FastClickUtils.isFastDoubleClick()) {
            int i = view.getId();
            if (i == R.id.ele_qa_iv_cancel) {
                InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
                dismiss();
            } else if (i == R.id.ele_qa_tv_send) {
                judgeInput();
            }
        }
    }
    /**
     * Recomputes the counter from the full field text after each change rather than from the
     * change offsets.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLengthTips(mEtContent.getText().toString());
        }
    };
    /**
     * 当编辑文本时文本长度的更新
     */
    private void updateLengthTips(String input) {
        // Send is enabled for any non-empty text, including whitespace only, which judgeInput then
        // rejects. With maxLength 200, 150 characters show 50 in the normal color, while 200
        // characters show 0 in the warning color with a too-long message. Since the length filter
        // caps input at 200, this branch fires at exactly the limit.
        mTvSend.setEnabled(!TextUtils.isEmpty(input));
        if (input.length()<maxLength) {
            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color4));

        } else {

            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color16));

            showMessage(getString(R.string.ele_qa_content_too_long));
        }
        mTvLengthTips.setText(String.valueOf(maxLength - input.length()));
    }

    /**
     * 判断输入数据的合法性
     */
    private void judgeInput() {
        String contentTxt = mEtContent.getText().toString();

        // Text that is empty after trimming, and text longer than maxLength, both show a message
        // and restore the send button in place of the progress bar. Only text passing both checks
        // reaches doSubmit, untrimmed.
        if (contentTxt.trim().length() == 0) {
            showMessage(getResources().getString(R.string.ele_qa_content_cannot_be_empty));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else if (contentTxt.length() > maxLength) {
            showMessage(getResources().getString(R.string.ele_qa_content_too_long));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else {
            doSubmit(contentTxt);
        }
    }
    /**
     * With isCancel false a success message is shown first. In both cases the keyboard is hidden
     * at once and dismiss runs 500 ms later.
     */
    protected void onDismiss(boolean isCancel){
        if(!isCancel){
            showMessage(getString(R.string.ele_qa_submit_success));
        }
        InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },500);
    }
    /**
     * Receives the raw, untrimmed content that passed judgeInput.
     */
    protected abstract void doSubmit(String content);

    protected abstract int getStringResourceId();

    protected abstract int getHintResourceId();
}
