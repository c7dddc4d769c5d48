package com.nd.module_popup.widget.snackbar;

/**
 * 提示条的点击回调：右侧区域为关闭，整条为前往
 */
public interface NDSnackBarItemClickListener {
    void onItemClose(NDSnackBarMessage message);

    void onItemForward(NDSnackBarMessage message);
}
