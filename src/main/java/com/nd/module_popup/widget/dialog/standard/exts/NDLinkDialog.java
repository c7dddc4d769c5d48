/*
 * Turns the standard dialog into a link prompt. The content area shows an icon, the link text and
 * an optional secondary line, and the content hook adds OK and Cancel buttons during construction.
 * setLink stores the link and shows it as the main text. Pressing OK passes the stored link to the
 * OnLinkClickListener, if one is set, and then dismisses the dialog. onStart hides the main and
 * secondary lines when they are empty.
 */
package com.nd.module_popup.widget.dialog.standard.exts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/**
 * Link类型的Dialog
 *
 */
public class NDLinkDialog extends NDStandardDialog {
    private TextView mTvSubContent; // 副内容
    private ImageView mIvIcon; // 左侧图标
    private ViewGroup mLinkContentView; // 链接的内容根视图
    /**
     * Read only when OK is clicked, so setLink can be called at any time before that.
     */
    private String mLink; //链接

    private OnLinkClickListener mOnLinkClickListener;//链接点击事件

    public NDLinkDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContentAreaView(FrameLayout contentAreaRootView) {
        // Runs from inside the base constructor. The fields assigned here have no initializers, so
        // these values survive the rest of construction.
        mLinkContentView = (LinearLayout) View.inflate(getContext(), R.layout.common_popup_dialog_link, null);
        contentAreaRootView.addView(mLinkContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIvIcon = (ImageView) mLinkContentView.findViewById(R.id.iv_icon);
        // Reuses the base content field, so the inherited setContent, setContentSize and
        // setContentColor act on this link line.
        mRawContentTextView = (TextView) mLinkContentView.findViewById(R.id.tv_content);
        mTvSubContent = (TextView) mLinkContentView.findViewById(R.id.tv_sub_content);

        // 添加按钮
        addButton(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_ok)) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                // The listener field is read at click time, so a listener set after construction
                // is still used.
                if (mOnLinkClickListener != null)
                    mOnLinkClickListener.onLinkClicked(mLink);
                dialog.dismiss();
            }
        });

        addButton(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_cancel)) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        hideTextViewIfEmpty(mRawContentTextView);
        hideTextViewIfEmpty(mTvSubContent);
    }

    // 设置图标图像
    public void setIconImage(Drawable image) {
        if (mIvIcon != null) {
            mIvIcon.setImageDrawable(image);
            mIvIcon.setVisibility(View.VISIBLE);
        }
    }

    // 设置图标图像的Src
    public void setIconImage(String src) {
        if (mIvIcon != null) {
            ImageUtils.showImage(mIvIcon, src);
            mIvIcon.setVisibility(View.VISIBLE);
        }
    }

    // 返回图标图像
    public Drawable getIconImage() {
        return mIvIcon != null ? mIvIcon.getDrawable() : null;
    }

    // 获取图标的View实例
    public ImageView getIconImageView() {
        return mIvIcon;
    }

    //返回内容字符串
    public String getContent() {
        return mRawContentTextView != null ? mRawContentTextView.getText().toString() : null;
    }

    public TextView getContentTextView() {
        return mRawContentTextView;
    }

    // 设置副内容
    public void setSubContent(String content) {
        if (mTvSubContent != null) {
            mTvSubContent.setText(content);
        }
    }

    // 设置副内容字号
    public void setSubContentSize(int size) {
        if (mTvSubContent != null) {
            mTvSubContent.setTextSize(size);
        }
    }

    // 设置副内容文字颜色
    public void setSubContentColor(int color) {
        if (mTvSubContent != null) {
            mTvSubContent.setTextColor(color);
        }
    }

    // 获取副内容字符串
    public String getSubContent() {
        return mTvSubContent != null ? mTvSubContent.getText().toString() : null;
    }

    // 获取副内容的TextView
    public TextView getSubContentTextView() {
        return mTvSubContent;
    }

    // 设置链接
    public void setLink(String link) {
        mLink = link;
        // The link is also shown as the main text. Calling setContent afterwards changes only the
        // shown text, not the value passed to the listener.
        if (mRawContentTextView != null) {
            mRawContentTextView.setText(link);
        }
    }

    //点击链接时的事件
    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.mOnLinkClickListener = listener;
    }

    // 链接的响应回调接口
    public interface OnLinkClickListener {
        void onLinkClicked(String link);
    }
}
