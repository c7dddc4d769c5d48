package com.nd.sdp.android.password;

import com.nd.sdp.android.password.widget.PasswordInputResult;

/**
 * Told by the password dialog how its input ended.
 */
public interface IPasswordInputDlgCallBack {
    void onInputOver(PasswordInputResult inputResult);
}
