/*
 * Shows, hides or toggles the soft keyboard for a given view, fetching the InputMethodManager from
 * the stored context on first use and reusing it for every later call.
 */
package com.nd.schoollife.common.util.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 键盘工具类
 */
public class SoftKeyboardUtil {
    private Context context;
    private InputMethodManager inputMethodManager;

    public SoftKeyboardUtil(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 切换键盘显示与否状态.
     */
    public void toggleKeyboard(View viewFoc) {
        ensureInputMethodManager();
        // The window token ties the request to the view's window; SHOW_IMPLICIT marks a show as
        // not explicitly asked for, and HIDE_IMPLICIT_ONLY lets the toggle hide only a keyboard
        // that was shown implicitly.
        inputMethodManager.toggleSoftInputFromWindow(viewFoc.getWindowToken(),
                InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void ensureInputMethodManager() {
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View viewFoc) {
        ensureInputMethodManager();
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(viewFoc.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 弹出键盘
     */
    public void showKeyboard(View view) {
        ensureInputMethodManager();
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

}
