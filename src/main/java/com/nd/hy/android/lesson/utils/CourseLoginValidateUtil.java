/*
 * Checks whether the user is logged in before study starts and, if not, sends them toward the
 * login page. The variant that takes a FragmentManager first shows a confirmation dialog, while
 * the variant without one opens the login page at once. The dialog is shown through
 * CourseViewUtil.safeShowDialogFragment under CommonConfirmDlg.TAG. Its right button dismisses it
 * and opens login before the caller's listener runs.
 */
package com.nd.hy.android.lesson.utils;

import android.support.v4.app.FragmentManager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.widget.dialog.CommonConfirmDlg;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 登录验证
 */

public class CourseLoginValidateUtil {

    /**
     * 开始学习前登录验证，弹出对话框，没有登录，弹出登录对话框，确定跳转到登陆，取消或未登录时不能学习
     *
     * @param fragmentManager fm
     * @return true, 已登录；
     * false，未登录, 显示登录提示对话框，并不能进入学习
     */
    public static boolean loginValidate(FragmentManager fragmentManager) {
        if (UCManagerUtil.isUserLogin()) {
            return true;
        }
        showLoginDialog(fragmentManager);
        return false;

    }


    /**
     * Without a FragmentManager there is no dialog, so a logged-out user is sent straight to the
     * login page.
     */
    public static boolean loginValidate() {

        if (UCManagerUtil.isUserLogin()) {
            return true;
        }
        showUcLogin();
        return false;

    }

    public static void showLoginDialog(FragmentManager fm) {

        showLoginDialog(fm, null);
    }

    /**
     * The tag lets safeShowDialogFragment find an existing dialog, so a second call while it is
     * visible does nothing. The builder is only invoked when a new dialog is needed.
     */
    public static void showLoginDialog(FragmentManager fm, final CommonConfirmDlg.OnBtnClickListener listener) {

        CourseViewUtil.safeShowDialogFragment(fm, new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getLoginConfirmDlg(listener);
            }
        }, CommonConfirmDlg.TAG);

    }

    private static CommonConfirmDlg getLoginConfirmDlg(final CommonConfirmDlg.OnBtnClickListener listener) {
        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setTitle(R.string.e_lesson_login_validate_title);
        loginConfirmDlg.setContent(R.string.e_lesson_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.e_lesson_login_validate_right_text);
        // Wraps the caller's listener so that dismissing and opening login happen before the
        // caller is told. A null listener only skips the forwarding.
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
                loginConfirmDlg.dismiss();
                // Login is opened before the caller's right-button callback runs.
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
     * 显示UC登录页面
     */
    private static void showUcLogin() {
        // Opens the login page through a component URI with guest mode turned off.
        ELessonGoPageUtil.goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }


}
