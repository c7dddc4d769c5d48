/*
 * Holds a process-wide flag for an old app-factory version in a static field that callers set and
 * read, plus a null-tolerant read of an SmcContext's event name.
 */
package com.nd.hy.android.video.player.util;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;

public class VideoLazyInitUtil {

    /**
     * Stays false until setOldVersionAppFac is called, and is shared by every caller in the
     * process.
     */
    private static boolean mIsOldVersionAppFac = false;

    public VideoLazyInitUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setOldVersionAppFac(boolean boolValue) {
        mIsOldVersionAppFac = boolValue;
    }

    public static boolean isOldVersionAppFac() {
        return mIsOldVersionAppFac;
    }


    public static String getEventName(SmcContext smcContext) {
        // Returns null, not an empty string, when smcContext is null.
        String eventName = null;
        if (smcContext != null) {
            eventName = smcContext.getEventName();
        }
        return eventName;
    }
}
