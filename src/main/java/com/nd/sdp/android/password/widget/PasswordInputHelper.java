/*
 * Holds the typed digits and mirrors them into a GridPasswordView. appendPassword and
 * deletePassword edit the buffer, and both go through notifyPasswordChanged. That method updates
 * the view's text and background, refreshes the accessibility description, and tells the listener
 * once the buffer reaches the view's password length.
 */
package com.nd.sdp.android.password.widget;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 密码输入处理类，完成输入密码转换成ＧｒｉｄＰａｓｓｗｏｒｄＶｉｅｗ显示的功能。
 */
class PasswordInputHelper {
    private StringBuffer mCurPasswordStr = new StringBuffer();
    private GridPasswordView mPassView = null;
    private OnPasswordInputFinishListener listener = null;
    private String mContentDescriptionFormat = null;


    public PasswordInputHelper(GridPasswordView mPassView, OnPasswordInputFinishListener listener) {
        this.mPassView = mPassView;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void appendPassword(int key) {
        // Digits past the view's length are ignored, so a full password cannot grow and
        // onInputFinish fires only on the keystroke that fills it.
        if (mCurPasswordStr.length() >= mPassView.getPasswordLenth()) {
            return;
        }
        mCurPasswordStr.append(String.valueOf(key));
        notifyPasswordChanged();
    }


    public void deletePassword() {
        if (mCurPasswordStr.length() >= 1) {
            mCurPasswordStr.deleteCharAt(mCurPasswordStr.length() - 1);
        }
        // This runs even when the buffer was already empty, which re-applies the normal
        // background.
        notifyPasswordChanged();
    }

    private void notifyPasswordChanged() {
        if (mCurPasswordStr.length() > 0) {
            mPassView.setPasswordBgSelected();
            mPassView.setPassword(mCurPasswordStr.toString());
            // For example, with length 6 the sixth digit triggers the listener, and deleting one
            // digit and typing again triggers it once more.
            if (mCurPasswordStr.length() == mPassView.getPasswordLenth()) {
                listener.onInputFinish(mCurPasswordStr.toString());
            }
        } else {
            mPassView.setPassword(mCurPasswordStr.toString());
            mPassView.setPasswordBgNormal();
        }

        if (mContentDescriptionFormat != null) {
            // The format receives the current digit count, e.g. "%d of 6" becomes "3 of 6" after
            // three digits.
            mPassView.setContentDescription(String.format(mContentDescriptionFormat, mCurPasswordStr.length()));
        }
    }

    /**
     * 设置密码输入框的contentDescription
     *
     * @param contentDescriptionFormat 密码输入框的contentDescription
     */

    public void setPwdContentDescriptionFormat(String contentDescriptionFormat) {
        mContentDescriptionFormat = contentDescriptionFormat;
        mPassView.setContentDescription(String.format(contentDescriptionFormat, mCurPasswordStr.length()));
    }

    public void setPwdTransformation(char chTransformation) {
        mPassView.setPwdTransformation(chTransformation);
    }


    public void clearPassword() {
        // The buffer is replaced rather than emptied in place, then notified so the view and
        // description return to the empty state.
        mCurPasswordStr = new StringBuffer();
        notifyPasswordChanged();
    }

    /**
     * 密码输入完成的回调函数
     */
    public interface OnPasswordInputFinishListener {
        void onInputFinish(String password);
    }
}
