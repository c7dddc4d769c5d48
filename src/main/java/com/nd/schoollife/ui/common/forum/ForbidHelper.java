/*
 * Checks whether a forum section forbids an operation type and, if so, toasts a localized message.
 * The message string is looked up by a resource name built from the forbid type, with a common
 * message as fallback.
 */
package com.nd.schoollife.ui.common.forum;

import android.content.Context;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ui.ToastUtil2;

public class ForbidHelper {
    /**
     * Returns true and toasts only when the section is non-null and its forbid list contains
     * forbidType. A null section or an empty or null list gives false with no toast.
     */
    public static boolean showForbidIfMatched(Context context, ForumSectionInfo forumSectionInfo, String forbidType) {
        boolean isForbid = false;
        if (forumSectionInfo != null && null != forumSectionInfo.getForbidOper()
                && forumSectionInfo.getForbidOper().size() > 0
                && forumSectionInfo.getForbidOper().contains(forbidType)) {
            ToastUtil2.showText(context, getForbidMessage(context, forbidType));
            isForbid = true;
        }
        return isForbid;
    }

    public static String getForbidMessage(Context context, String forbidType) {
        String str = "";
        try {
            // getIdentifier returns 0 when no string "forum_section_forbid_<type>" exists, and
            // getString(0) then throws, which lands in the catch.
            int res = context.getResources().getIdentifier("forum_section_forbid_" + forbidType, "string",
                    context.getPackageName());

            str = context.getResources().getString(res);
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure falls back to the common forbid message.
            str = context.getResources().getString(R.string.forum_section_forbid_common);
        }
        return str;
    }
}
