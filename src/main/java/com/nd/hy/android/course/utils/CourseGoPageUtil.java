/*
 * Opens a page by component URL through the EleAppFactory singleton; the login validator uses it
 * for the login page.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;

import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.imapp.fix.Hack;

public class CourseGoPageUtil {

    public CourseGoPageUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void goPage(Context context, String cmpUrl) {
        EleAppFactory.getInstance().goPage(context, cmpUrl);
    }
}
