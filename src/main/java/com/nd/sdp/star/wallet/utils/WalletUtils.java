/*
 * Shows an exception as a toast: the cause's message when there is a cause and its message isn't
 * "APP/NO_NETWORK", otherwise the exception's own non-null message; a null exception shows
 * nothing.
 */
package com.nd.sdp.star.wallet.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ToastUtil;

public class WalletUtils {
    public WalletUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void showExceptionMessage(Exception e) {
    	if (e == null) {
    		return;
    	}

        if (e.getCause() != null && !"APP/NO_NETWORK".equals(e.getCause().getMessage())) {
            ToastUtil.show(e.getCause().getMessage());
        } else if (e.getMessage() != null) {
            ToastUtil.show(e.getMessage());
        }
    }
}
