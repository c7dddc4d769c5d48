package com.nd.sdp.uc.auth;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.social3.org.OrgException;

/**
 * Helpers of the SDP authentication adapter (UCAManager): its errors as the account client's.
 */
final class AuthUtil {
    private AuthUtil() {
    }

    static AccountException convertAccountException(ResourceException e) {
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    static AccountException convertAccountException(OrgException e) {
        return new AccountException(new Status(-1, e.getMessage()), null);
    }

    /** For the account client operations that the SDP authentication does not offer. */
    static UnsupportedOperationException newUnsupportedOperationException() {
        return new UnsupportedOperationException("not supported by the SDP authentication");
    }
}
