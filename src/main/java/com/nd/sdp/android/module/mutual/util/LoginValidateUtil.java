/*
 * Checks the user-center login state. When the user is signed out, it either shows a confirm
 * dialog or goes straight to the login page. Both loginValidate variants return at once, so false
 * only means the user was not logged in at the time of the call, not how they respond later.
 */
package com.nd.sdp.android.module.mutual.util;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.utils.ExerciseViewUtil;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.module.mutual.view.widget.CommonConfirmDlg;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 登录验证工具类
 *
 */

public class LoginValidateUtil {
    /**
     * 校验登录
     *
     * @param manager Fragment管理类
     * @return 是否登录
     */
    public static boolean loginValidate(FragmentManager manager) {
        boolean ucManagerUtil = UCManagerUtil.isUserLogin();
        if (ucManagerUtil) {
            return true;
        }
        // The dialog is created only inside the builder callback, and only when the user is signed
        // out. CommonConfirmDlg.TAG is handed to safeShowDialogFragment along with it.
        ExerciseViewUtil.safeShowDialogFragment(manager, new ExerciseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getLoginConfirmDlg();
            }
        }, CommonConfirmDlg.TAG);
        return false;
    }

    /**
     * 校验登录
     *
     * @return 是否登录
     */
    public static boolean loginValidate() {
        boolean ucManagerUtil = UCManagerUtil.isUserLogin();
        if (ucManagerUtil) {
            return true;
        }
        showUcLogin();
        return false;
    }

    /**
     * 获取登录提示框
     *
     * @return 登录提示框
     */
    private static CommonConfirmDlg getLoginConfirmDlg() {
        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setContentGravity(Gravity.CENTER_HORIZONTAL);
        loginConfirmDlg.setTitle(R.string.ele_mf_login_validate_title);
        loginConfirmDlg.setContent(R.string.ele_mf_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.ele_mf_login_validate_right_text);
        // The left button only dismisses the dialog. The right button dismisses it and then opens
        // login, so the login page appears after the dialog is gone. The left button's text is not
        // set here.
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                loginConfirmDlg.dismiss();
                showUcLogin();
            }
        });
        return loginConfirmDlg;
    }

    /**
     * 跳转登录模块
     */
    private static void showUcLogin() {
        // Uses the application context from AppContextUtils rather than a caller's, and the route
        // sets open_guest_mode=false.
        EleAppFactory.getInstance().goPage(AppContextUtils.getContext(),
                "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
