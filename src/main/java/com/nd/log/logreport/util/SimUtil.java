package com.nd.log.logreport.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM's carrier.
 */
public final class SimUtil {

    private SimUtil() {
    }

    /** The carrier's name, "" when there is no SIM. */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
