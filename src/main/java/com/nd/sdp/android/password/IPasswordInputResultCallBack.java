package com.nd.sdp.android.password;

import com.nd.sdp.android.password.widget.PasswordInputResult;

/**
 * Told by PasswordInputManager how a password input ended (the password, or how it was left).
 */
public interface IPasswordInputResultCallBack {
    void onInputResult(PasswordInputResult result);
}
