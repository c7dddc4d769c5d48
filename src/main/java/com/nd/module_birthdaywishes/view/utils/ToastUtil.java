/*
 * Shows toasts through NDToastManager and builds popup windows with shared touch settings.
 */
package com.nd.module_birthdaywishes.view.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.sdp.imapp.fix.Hack;

public class ToastUtil {
    private ToastUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PopupWindow getPopupWindow(View view){
        // Sized to wrap its content. It is touchable, focusable and outside-touchable, and given a
        // background drawable, a combination PopupWindow relies on to dismiss on outside taps.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

    public static void show(Context context, int stringRes){
        // A null context shows nothing. The toast gets the application context rather than the
        // context passed in.
        if (context != null)
            NDToastManager.showToast(context.getApplicationContext(), stringRes);
    }

    public static void show(Context context, String text){
        if (context != null)
            NDToastManager.showToast(context.getApplicationContext(), text);
    }
}
