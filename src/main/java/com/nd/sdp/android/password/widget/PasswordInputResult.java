package com.nd.sdp.android.password.widget;

/**
 * How a password input ended, and the password when it was entered.
 */
public class PasswordInputResult {

    public enum InputResultCode {
        /** All digits were entered. */
        INPUT_FINISH,
        /** The dialog's top left button (close) was pressed. */
        CLICK_TOP_LEFT_BTN,
        /** The back key was pressed. */
        CLICK_KEY_BACK
    }

    private final InputResultCode inputResultCode;
    private final String password;

    public PasswordInputResult(InputResultCode inputResultCode, String password) {
        this.inputResultCode = inputResultCode;
        this.password = password;
    }

    public InputResultCode getInputResultCode() {
        return inputResultCode;
    }

    public String getPassword() {
        return password;
    }
}
