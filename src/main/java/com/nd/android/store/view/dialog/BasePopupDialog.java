/*
 * Base for bottom popups: the constructor inflates the subclass layout, wraps it in a full-width
 * focusable PopupWindow, and dims the activity window while it shows. On dismiss it restores the
 * window, announces the close for accessibility and calls the onDismissed hook.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;

public abstract class BasePopupDialog {
    protected Activity   activity;
    protected ViewGroup  contentView;
    protected PopupWindow popupWindow;

    public BasePopupDialog(Activity activity) {
        this.activity = activity;
        // getLayoutResId is called from this constructor, before subclass fields are initialised,
        // so it must not rely on them.
        contentView = (ViewGroup) LayoutInflater.from(this.activity).inflate(getLayoutResId(), null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.store_popwindow_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                BasePopupDialog.this.activity.getWindow().getDecorView().announceForAccessibility(BasePopupDialog.this.activity.getResources().getString(R.string.store_cd_close_dialog));
                onDismissed();
            }
        });

    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(float flatNum) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = flatNum;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 显示窗口
     */
    protected void show() {
        // The window is dimmed first, then the popup is anchored to the bottom of the decor view;
        // the dismiss listener undoes the dimming.
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 当popupwindow消失
     */
    protected void onDismissed() {

    }

    /**
     * 获取布局
     */
    protected abstract int getLayoutResId();
}
