/*
 * Checks whether a user is logged in and, if not, either shows a login confirmation dialog or
 * opens the login page directly. Both loginValidate variants read UCManagerUtil.isUserLogin. The
 * FragmentManager variant goes through showLoginDialog to safeShowDialogFragment, whose builder
 * gets its dialog from getLoginConfirmDlg. safeShowDialogFragment looks up any fragment already
 * registered under the tag, so repeated calls do not stack dialogs. The dialog's right button
 * dismisses it, opens the login page through showUcLogin, and then calls the caller's listener.
 */
package com.nd.ele.android.measure.problem.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.ele.exercise.view.widget.CommonConfirmDlg;
import com.nd.hy.android.commons.util.Ln;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The type Exam login validate util.
 */
public class ExamLoginValidateUtil {

    public ExamLoginValidateUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 校验登录成功
     *
     * @param supportFragmentManager the support fragment manager
     * @return 是否登录成功. boolean
     */
    public static boolean loginValidate(FragmentManager supportFragmentManager) {

        // A logged-in user gets true with no UI side effect; otherwise the dialog is shown and
        // false is returned, so callers should abandon their action on false.
        if (UCManagerUtil.isUserLogin()) {

            return true;

        } else {

            showLoginDialog(supportFragmentManager);
            return false;
        }
    }

    /**
     * Login validate boolean.
     *
     * @return the boolean
     */
    public static boolean loginValidate() {
        // Unlike the FragmentManager variant, a logged-out user is sent straight to the login page
        // with no confirmation dialog.
        if (UCManagerUtil.isUserLogin()) {

            return true;

        } else {
            showUcLogin();
            return false;
        }
    }

    /**
     * 显示登录提醒dialog
     *
     * @param supportFragmentManager the support fragment manager
     */
    public static void showLoginDialog(FragmentManager supportFragmentManager) {

        // With a null listener the buttons still dismiss the dialog and the right one still opens
        // login; only the caller callbacks are skipped.
        showLoginDialog(supportFragmentManager, null);
    }

    /**
     * Show login dialog.
     *
     * @param supportFragmentManager the support fragment manager
     * @param l                      the l
     */
    public static void showLoginDialog(FragmentManager supportFragmentManager, CommonConfirmDlg.OnBtnClickListener l) {

        // The builder defers construction, so a new dialog is created only when no usable fragment
        // already exists under the tag.
        safeShowDialogFragment(supportFragmentManager, new IDialogBuilder<CommonConfirmDlg>() {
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

    /**
     * 统一管理弹出dialog方法, 会做校验优化
     *
     * @param <T>                    the type parameter
     * @param supportFragmentManager the support fragment manager
     * @param dialogBuilder          the dialog builder
     * @param tag                    the tag
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager supportFragmentManager,
                                                                         IDialogBuilder<T> dialogBuilder,
                                                                         String tag) {

        T fragment = (T) supportFragmentManager.findFragmentByTag(tag);
        // Three cases: nothing under the tag builds a new dialog; a visible one returns early, so
        // a second tap while shown does nothing; a hidden one falls through to the check below.
        if (null == fragment) {
            fragment = dialogBuilder.build();
        } else if (fragment.isVisible()) {
            return;
        }
        // A freshly built dialog is not yet added and skips this step; a found fragment that is
        // still attached is dismissed and replaced, because adding an already-added fragment would
        // fail.
        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment = dialogBuilder.build();
        }
        try {
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            ft.add(fragment, tag);
            // Allowing state loss lets the commit run after the host has saved its state, where a
            // plain commit would throw; any failure is only logged, so the dialog may simply not
            // appear.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

            Ln.e(e);
        }

    }

    /**
     * The interface Dialog builder.
     *
     * @param <T> the type parameter
     */
    public interface IDialogBuilder<T extends DialogFragment> {

        /**
         * Build t.
         *
         * @return the t
         */
        T build();
    }

    /**
     * The caller listener always runs after the built-in behaviour: single click only forwards,
     * left dismisses then forwards, right dismisses, opens login, then forwards.
     */
    private static CommonConfirmDlg getLoginConfirmDlg(CommonConfirmDlg.OnBtnClickListener l) {

        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setTitle(R.string.hyee_login_validate_title);
        loginConfirmDlg.setContent(R.string.hyee_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.hyee_login_validate_right_text);
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void OnSingleClickListener() {

                if (null != l) {
                    l.OnSingleClickListener();
                }
            }

            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();

                if (null != l) {
                    l.OnLeftClickListener();
                }
            }

            @Override
            public void OnRightClickListener() {
                loginConfirmDlg.dismiss();
                showUcLogin();

                if (null != l) {
                    l.OnRightClickListener();
                }
            }
        });
        return loginConfirmDlg;
    }

    private static CommonConfirmDlg getLoginConfirmDlg() {

        return getLoginConfirmDlg(null);
    }

    /**
     * Uses the application context and disables guest mode in the login component URL.
     */
    private static void showUcLogin() {
        // 跳转到登录页
        ExamGoPageHelper.goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
