/*
 * Gives callers one object that builds a bottom password-entry dialog, passes configuration to it
 * and reports how entry ended. The constructor creates the dialog with an inner callback. Every
 * outcome the dialog raises (finished entry, top-left button, back key) goes through that
 * callback, which may dismiss the dialog and then hands the result to the caller's listener.
 * Setters may be called before or after show, because the dialog stores the values until its views
 * exist.
 */
package com.nd.sdp.android.password;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.password.widget.PasswordInputMainDialog;
import com.nd.sdp.android.password.widget.PasswordInputResult;
import com.nd.sdp.imapp.fix.Hack;

public class PasswordInputManager {
    private PasswordInputMainDialog mPwdDlg;

    private boolean mbAutoDismissWhenFinish = true;
    private IPasswordInputResultCallBack mInputResultCallBack;

    /**
     * 构造密码输入控件
     *
     * @param context                应用配置对象
     * @param bAutoDismissWhenFinish 是否在输入密码完成以后自动关闭
     * @param inputResultCallBack    输入密码完成以后的回调函数
     */
    public PasswordInputManager(Context context, boolean bAutoDismissWhenFinish, IPasswordInputResultCallBack inputResultCallBack) {
        mbAutoDismissWhenFinish = bAutoDismissWhenFinish;
        mInputResultCallBack = inputResultCallBack;
        // mDlgCallBack is declared further down, but its initializer runs before this constructor
        // body, so it is already non-null here.
        mPwdDlg = new PasswordInputMainDialog(context, R.style.Style_Password_Input_Bottom_Dialog, mDlgCallBack);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 显示密码输入控件
     */
    public void show() {
        mPwdDlg.show();

    }

    /**
     * 设置密码输入控件左上角按钮的背景
     *
     * @param iResId 左上角按钮的背景资源
     */
    public void setCloseBtnBgn(int iResId) {
        mPwdDlg.setCloseBtnBgn(iResId);
    }

    /**
     * 设置密码的显示样式，当参数为字符时，密码框中显示成该字符，为0时，密码框中密码显示成默认圆点
     *
     * @param chTransformation 密码显示样式
     */

    public void setPwdTransformation(char chTransformation) {
        mPwdDlg.setPwdTransformation(chTransformation);
    }
    /**
     * Dismissal happens before the caller is notified, so with auto-dismiss on the caller sees the
     * dialog already closed. With it off, the caller must call closeDlg itself.
     */
    private IPasswordInputDlgCallBack mDlgCallBack = new IPasswordInputDlgCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onInputOver(PasswordInputResult inputResult) {
            if (mbAutoDismissWhenFinish) {
                mPwdDlg.dismiss();
            }
            // A null caller listener is allowed, and the result is then dropped.
            if (mInputResultCallBack != null) {
                mInputResultCallBack.onInputResult(inputResult);
            }
        }
    };

    /**
     * 设置密码控件标题
     *
     * @param strTitle 密码控件标题
     */
    public void setTitle(String strTitle) {
        mPwdDlg.setTitle(strTitle);
    }

    /**
     * 将当前输入的密码清除
     */
    public void clearPassword() {
        mPwdDlg.clearPassword();
    }

    /**
     * Dismisses without raising any result callback.
     */
    public void closeDlg() {
        mPwdDlg.dismiss();
    }

    /**
     * 设置删除键的contentDescription
     *
     * @param contentDescription 删除键的contentDescription
     */
    public void setDeleteButtonContentDescription(CharSequence contentDescription) {
        mPwdDlg.setDeleteButtonContentDescription(contentDescription);
    }

    /**
     * 设置密码输入框的contentDescription
     *
     * @param contentDescriptionFormat 密码输入框的contentDescription
     */

    public void setPwdContentDescriptionFormat(String contentDescriptionFormat) {
        mPwdDlg.setPwdContentDescriptionFormat(contentDescriptionFormat);
    }

    /**
     * 增加密码输入按键下面的扩展按钮
     *
     * @param expendview 扩展按键，并需要对扩展按键的事件进行处理
     */
    public void addExpendView(View expendview) {
        mPwdDlg.addExtendView(expendview);
    }

}
