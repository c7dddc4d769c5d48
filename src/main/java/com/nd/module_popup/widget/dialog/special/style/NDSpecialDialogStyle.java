package com.nd.module_popup.widget.dialog.special.style;

/**
 * {@code NDSpecialDialog} 的样式接口（其构造类实现它）：0 关闭按钮和倒计时，1 操作按钮和倒计时，2 操作按钮
 */
public interface NDSpecialDialogStyle {
}
