/*
 * Guards actions on the user being logged in, as reported by UCManagerUtil. loginValidate returns
 * true when logged in. Otherwise it returns false after either showing a confirm dialog through
 * ExerciseViewUtil, when a FragmentManager is given, or jumping straight to the login component.
 * In the dialog, the right button also leads to that login page.
 */
package com.nd.ele.exercise.utils;

import android.support.v4.app.FragmentManager;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.view.widget.CommonConfirmDlg;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 登录验证util
 */

public class ExerciseLoginValidateUtil {
    public ExerciseLoginValidateUtil() {
    }

    /**
     * A false result means only the dialog was shown, so the caller should stop its action rather
     * than wait for login here.
     */
    public static boolean loginValidate(FragmentManager fragmentManager) {
        if (!UCManagerUtil.isUserLogin()) {
            showLoginDialog(fragmentManager);
            return false;
        } else {
            return true;
        }
    }

    /**
     * For callers without a FragmentManager: skips the dialog and navigates directly to login.
     */
    public static boolean loginValidate() {
        if (!UCManagerUtil.isUserLogin()) {
            showUcLogin();
            return false;
        } else {
            return true;
        }
    }

    public static void showLoginDialog(FragmentManager fragmentManager) {
        showLoginDialog(fragmentManager, null);
    }

    /**
     * The dialog is registered under CommonConfirmDlg.TAG, so calling again while it is visible
     * does nothing; listener may be null.
     */
    public static void showLoginDialog(FragmentManager fragmentManager, final CommonConfirmDlg.OnBtnClickListener listener) {
        ExerciseViewUtil.safeShowDialogFragment(fragmentManager, new ExerciseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getLoginConfirmDlg(listener);
            }
        }, CommonConfirmDlg.TAG);
    }

    private static CommonConfirmDlg getLoginConfirmDlg(final CommonConfirmDlg.OnBtnClickListener listener) {
        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setTitle(R.string.ele_exercise_login_validate_title);
        loginConfirmDlg.setContent(R.string.ele_exercise_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.ele_exercise_login_validate_right_text);
        // This wrapper does the dismissing and the login jump itself, then forwards each click to
        // the optional caller listener. The single-button click is only forwarded and does not
        // dismiss.
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {
                if (listener != null) {
                    listener.OnSingleClickListener();
                }
            }

            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();
                if (listener != null) {
                    listener.OnLeftClickListener();
                }
            }

            @Override
            public void OnRightClickListener() {
                // Dismiss, then open login, then notify the caller, so the listener runs after
                // navigation has been requested.
                loginConfirmDlg.dismiss();
                showUcLogin();
                if (listener != null) {
                    listener.OnRightClickListener();
                }
            }
        });
        return loginConfirmDlg;
    }

    private static CommonConfirmDlg getLoginConfirmDlg() {
        return getLoginConfirmDlg(null);
    }

    /**
     * Uses the application Context from AppContextUtils rather than a caller's Context, and passes
     * open_guest_mode=false in the URI.
     */
    private static void showUcLogin() {
        ExerciseGopageUtil.goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
