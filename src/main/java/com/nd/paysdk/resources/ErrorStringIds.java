package com.nd.paysdk.resources;

import com.nd.app.factory.tbdx.R;

/**
 * The SDK's message strings; the host app's own texts (found by name in SdkR.init) replace them.
 */
public final class ErrorStringIds {
    /** The message of a payment that failed because the SDK could not start. */
    public static final int ERROR_MESSAGE_ID = R.string.nd_error_sdk_init_failed;
    public static int sdkInitFailed = R.string.nd_error_sdk_init_failed;
    /** Takes the failure (an HTTP code or a message) as its argument. */
    public static int networkError = R.string.nd_error_network_error;

    private ErrorStringIds() {
    }
}
