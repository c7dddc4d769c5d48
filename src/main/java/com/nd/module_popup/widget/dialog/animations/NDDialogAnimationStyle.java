package com.nd.module_popup.widget.dialog.animations;

/**
 * 对话框的进入动画样式：1 从右侧滑入，2 从底部滑入
 */
public interface NDDialogAnimationStyle {
    void setAnimationStyle(int style);
}
