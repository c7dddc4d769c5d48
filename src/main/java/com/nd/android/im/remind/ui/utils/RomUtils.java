package com.nd.android.im.remind.ui.utils;

import android.content.Context;
import android.os.Build;

/**
 * Tells the vendor systems that keep their own permission of windows over other apps.
 */
public final class RomUtils {

    private static final String[] SPECIAL_ROM_MAKERS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu", "360"};

    private RomUtils() {
    }

    public static boolean isDomesticSpecialRom(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String special : SPECIAL_ROM_MAKERS) {
            if (maker.contains(special)) {
                return true;
            }
        }
        return false;
    }
}
