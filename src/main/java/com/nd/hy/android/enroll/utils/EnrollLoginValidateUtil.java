/*
 * Checks whether the user is logged in and, if not, sends them toward the UC login page. One
 * variant first shows a confirm dialog through the given FragmentManager and opens login only from
 * its right button; the other opens the login page directly. Both return false when not logged in,
 * so callers should stop their action.
 */
package com.nd.hy.android.enroll.utils;

import android.support.v4.app.FragmentManager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.dialogfragment.EnrollConfirmDlg;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

public class EnrollLoginValidateUtil {

    public EnrollLoginValidateUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 用户是否登录
     *
     * @return
     */
    public static boolean loginValidate(FragmentManager fragmentManager) {
        // The initial true is always overwritten. The result simply mirrors
        // UCManagerUtil.isUserLogin, with the dialog shown as a side effect when it is false.
        boolean isLogin = true;
        if (UCManagerUtil.isUserLogin()) {
            isLogin = true;
        } else {
            showLoginDialog(fragmentManager);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 用户是否登录
     *
     * @return
     */
    public static boolean loginValidate() {
        // Used where no FragmentManager is available: it opens the login page without asking for
        // confirmation.
        boolean isLogin = true;
        if (UCManagerUtil.isUserLogin()) {
            isLogin = true;
        } else {
            showUcLogin();
            isLogin = false;
        }
        return isLogin;
    }

    public static void showLoginDialog(FragmentManager fragmentManager) {
        // The builder defers creating the dialog until EnrollDialogUtil.safeShowDialogFragment
        // calls build(), and EnrollConfirmDlg.TAG is passed as the fragment tag.
        EnrollDialogUtil.safeShowDialogFragment(fragmentManager, new EnrollDialogUtil.IDialogBuilder<EnrollConfirmDlg>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public EnrollConfirmDlg build() {
                return getLoginConfirmDlg();
            }
        }, EnrollConfirmDlg.TAG);
    }

    private static EnrollConfirmDlg getLoginConfirmDlg() {
        // Declared final so the anonymous listener can dismiss this same instance. Only the right
        // button text is set here.
        final EnrollConfirmDlg loginConfirmDlg = new EnrollConfirmDlg();
        loginConfirmDlg.setTitle(R.string.e_enroll_login_validate_title);
        loginConfirmDlg.setContent(R.string.e_enroll_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.e_enroll_login_validate_right);
        loginConfirmDlg.setOnBtnClickListener(new EnrollConfirmDlg.OnBtnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                // Dismissing alone cancels the login; the caller has already received false.
                loginConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // The dialog is dismissed before the login page opens.
                loginConfirmDlg.dismiss();
                showUcLogin();
            }
        });
        return loginConfirmDlg;
    }

    private static void showUcLogin() {
        // Uses the context from AppContextUtils rather than a caller's, and opens a fixed login
        // page URI through EnrollGoPageUtil.
        EnrollGoPageUtil.goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

}
