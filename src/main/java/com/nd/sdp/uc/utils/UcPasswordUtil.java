package com.nd.sdp.uc.utils;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

/**
 * The password rule of the UC pages: 6 to 20 characters. checkPassword gives the message of a
 * password that breaks it (0 when it is kept); checkPasswordStrength rates it by how many kinds
 * of characters (digits, letters, others) it mixes.
 */
public final class UcPasswordUtil {
    public static final int PASSWORD_LOW = 1;
    public static final int PASSWORD_MIDDLE = 2;
    public static final int PASSWORD_STRONG = 3;

    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 20;

    private UcPasswordUtil() {
    }

    /** @return the string resource of the broken rule, or 0 when the password is kept */
    public static int checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return R.string.uc_component_login_empty_psw;
        }
        if (password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return R.string.uc_component_mod_pw_tip;
        }
        return 0;
    }

    public static int checkPasswordStrength(String password) {
        if (TextUtils.isEmpty(password)) {
            return 0;
        }
        boolean digit = false;
        boolean letter = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLetter(c)) {
                letter = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        if (kinds >= 3) {
            return PASSWORD_STRONG;
        }
        return kinds == 2 ? PASSWORD_MIDDLE : PASSWORD_LOW;
    }
}
