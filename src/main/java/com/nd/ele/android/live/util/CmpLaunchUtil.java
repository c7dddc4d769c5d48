package com.nd.ele.android.live.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The pages the live pages open.
 */
public class CmpLaunchUtil {

    /**
     * The note page the course gave (note_biz_cmp), with its parameter, its other data and the
     * place in the class (location) the note is taken at; nothing without a note page.
     */
    public static void cmpLaunchCourseNote(Context context, String noteBizCmp, String noteBizParam,
                                           String noteBizOtherData, String location) {
        if (TextUtils.isEmpty(noteBizCmp)) {
            return;
        }
        Uri.Builder builder = Uri.parse(noteBizCmp).buildUpon();
        if (!TextUtils.isEmpty(noteBizParam)) {
            builder.appendQueryParameter("note_biz_param", noteBizParam);
        }
        if (!TextUtils.isEmpty(noteBizOtherData)) {
            builder.appendQueryParameter("note_biz_other_data", noteBizOtherData);
        }
        builder.appendQueryParameter("location", location);
        AppFactory.instance().goPage(context, builder.build().toString());
    }
}
