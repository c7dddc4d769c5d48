package com.nd.hy.elearnig.certificate.sdk.utils;

/**
 * Whether a certificate's status lets the user apply for it (not got yet, and applicable: 0).
 */
public class NoticeApplicableUtil {

    public static boolean isApplicable(Integer status) {
        return status != null && status == 0;
    }
}
