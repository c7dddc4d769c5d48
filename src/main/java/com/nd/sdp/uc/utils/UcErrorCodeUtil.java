package com.nd.sdp.uc.utils;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;

/**
 * The message (string resource) the UC pages show for an error code of the user center; codes
 * without a message of their own show the caller's default.
 */
public final class UcErrorCodeUtil {
    private static final Map<String, Integer> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("UC/ACCOUNT_LOCKED", R.string.uc_component_login_failed_too_many_times);
        MESSAGES.put("UC/PASSWORD_SAME", R.string.uc_component_pw_same);
        MESSAGES.put("UC/IDENTIFY_CODE_INVALID", R.string.uc_component_identify_code_invalid);
        MESSAGES.put("UC/PHONE_HAS_REGISTER", R.string.uc_component_mobile_has_register);
        MESSAGES.put("UC/PHONE_NUMBER_FORMAT_INVALID", R.string.uc_component_mobile_incorrect);
    }

    private UcErrorCodeUtil() {
    }

    public static int getMessageId(ResourceException e, int defaultId) {
        return getMessageId(e == null ? null : e.getExtraErrorInfo(), defaultId);
    }

    public static int getMessageId(AccountException e, int defaultId) {
        return getMessageId(e == null ? null : e.getErrorInfo(), defaultId);
    }

    private static int getMessageId(ExtraErrorInfo info, int defaultId) {
        if (info != null && info.getCode() != null) {
            Integer id = MESSAGES.get(info.getCode());
            if (id != null) {
                return id;
            }
        }
        return defaultId;
    }
}
