/*
 * Gates actions on user login. The FragmentManager variant of loginValidate shows a confirm dialog
 * whose right button opens the UC login page. The no-argument variant opens that page at once.
 * Both return whether the user was logged in at call time.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.lesson.utils.CourseViewUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import android.support.v4.app.FragmentManager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.widget.dialog.CommonConfirmDlg;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CourseLoginValidateUtil {
    public CourseLoginValidateUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean loginValidate(FragmentManager fm) {
        boolean isLogin = UCManagerUtil.isUserLogin();
        if (!isLogin) {
            CourseLoginValidateUtil.showLoginDialog(fm);
        }
        return isLogin;
    }

    /**
     * Skips the dialog and opens the login page directly when the user is logged out.
     */
    public static boolean loginValidate() {
        boolean isLogin = UCManagerUtil.isUserLogin();
        if (!isLogin) {
            CourseLoginValidateUtil.showUcLogin();
        }
        return isLogin;
    }

    public static void showLoginDialog(FragmentManager fm) {
        showLoginDialog(fm, null);
    }

    /**
     * safeShowDialogFragment builds the dialog through the builder and shows it under
     * CommonConfirmDlg.TAG. l may be null, and its callbacks run after the dialog's own handling.
     */
    public static void showLoginDialog(FragmentManager fm, final CommonConfirmDlg.OnBtnClickListener l) {
        CourseViewUtil.safeShowDialogFragment(fm, new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public CommonConfirmDlg build() {
                return getLoginConfirmDlg(l);
            }
        }, CommonConfirmDlg.TAG);
    }

    private static CommonConfirmDlg getLoginConfirmDlg() {
        return getLoginConfirmDlg(null);
    }

    private static CommonConfirmDlg getLoginConfirmDlg(final CommonConfirmDlg.OnBtnClickListener l) {
        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setTitle(R.string.course_login_validate_title);
        loginConfirmDlg.setContent(R.string.course_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.course_login_validate_right_text);
        // Left and right buttons dismiss the dialog before forwarding, and right also opens login
        // first. The single-click callback is only forwarded and does not dismiss.
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void OnSingleClickListener() {
                if (l != null) {
                    l.OnSingleClickListener();
                }
            }

            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();
                if (l != null) {
                    l.OnLeftClickListener();
                }
            }

            @Override
            public void OnRightClickListener() {
                loginConfirmDlg.dismiss();
                showUcLogin();
                if (l != null) {
                    l.OnRightClickListener();
                }
            }

        });
        return loginConfirmDlg;
    }

    private static void showUcLogin() {
        // The login component URL passes open_guest_mode=false, and the context comes from
        // AppContextUtils.
        CourseGoPageUtil.goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

}
