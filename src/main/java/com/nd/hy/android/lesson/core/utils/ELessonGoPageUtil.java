/*
 * Opens a page by URL through the EleAppFactory singleton, passing the caller's context and URL
 * unchanged; EleAppFactory does any routing.
 */
package com.nd.hy.android.lesson.core.utils;

import android.content.Context;

import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 跳转
 *
 */
public class ELessonGoPageUtil {

    public ELessonGoPageUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void goPage(Context context, String url) {
        EleAppFactory.getInstance().goPage(context, url);
    }
}
