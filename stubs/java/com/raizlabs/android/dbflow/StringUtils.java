// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// the string check the code calls.
package com.raizlabs.android.dbflow;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
