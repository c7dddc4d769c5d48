package com.nd.smartcan.accountclient;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Constants of the user center client.
 */
public final class UCManagerConstant {
    /** Time format of the user center's dates, e.g. 2015-07-01T10:02:03.000+0800. */
    public static final SimpleDateFormat UC_TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    private UCManagerConstant() {
    }
}
