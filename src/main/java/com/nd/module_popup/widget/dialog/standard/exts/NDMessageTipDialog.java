/*
 * Builds a prompt with an icon, a message and a text input field, and the content hook adds Cancel
 * and OK buttons. Both buttons only dismiss the dialog; callers read the typed text through
 * getInputed or getEditorView. onStart hides the message line when it is empty.
 */
package com.nd.module_popup.widget.dialog.standard.exts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/**
 * 消息提醒输入类型的Dialog
 *
 */
public class NDMessageTipDialog extends NDStandardDialog {
    private EditText mEtInput; // 输入开窗
    private ImageView mIvIcon; // 头部图标
    private ViewGroup mMsgTipContentView; // 消息提示的内容根视图

    public NDMessageTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContentAreaView(FrameLayout contentAreaRootView) {
        mMsgTipContentView = (LinearLayout) View.inflate(getContext(), R.layout.common_popup_dialog_message_tip, null);
        contentAreaRootView.addView(mMsgTipContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIvIcon = (ImageView) mMsgTipContentView.findViewById(R.id.iv_icon);
        // Reuses the base content field, so setContent writes the message shown here.
        mRawContentTextView = (TextView) mMsgTipContentView.findViewById(R.id.tv_message);
        mEtInput = (EditText) mMsgTipContentView.findViewById(R.id.et_input);

        // 添加按钮
        addButtonInternal(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_cancel)) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                NDMessageTipDialog.this.dismiss();
            }
        });

        addButtonInternal(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_ok)) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                NDMessageTipDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        hideTextViewIfEmpty(mRawContentTextView);
    }

    // 获取图标图像
    public Drawable getIconImage() {
        return mIvIcon != null ? mIvIcon.getDrawable() : null;
    }

    // 设置图标图像
    public void setIconImage(Drawable image) {
        mIvIcon.setImageDrawable(image);
        mIvIcon.setVisibility(View.VISIBLE);
    }

    // 获取图标的View实例
    public ImageView getIconImageView() {
        return mIvIcon;
    }

    //返回内容字符串
    public String getContent() {
        return mRawContentTextView != null ? mRawContentTextView.getText().toString() : null;
    }

    // 获取输入控件实例
    public EditText getEditorView() {
        return mEtInput;
    }

    // 返回输入的内容
    public String getInputed() {
        // Returns null when the layout has no et_input view; otherwise returns the current text,
        // which may be empty.
        return mEtInput != null ? mEtInput.getText().toString() : null;
    }
}
