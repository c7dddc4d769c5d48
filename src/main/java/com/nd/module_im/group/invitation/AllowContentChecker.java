/*
 * Reports whether invitations may include images or videos, based on the group-detail
 * allow-content setting.
 */
package com.nd.module_im.group.invitation;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;

public class AllowContentChecker {
    public static boolean isImageAllowed() {
        String allow = CompPage_GroupDetail.getGroupInvitationAllowContent();
        // An empty or null setting allows everything; otherwise a plain substring match on the
        // type name decides, so any setting containing "picture" allows images.
        return TextUtils.isEmpty(allow) || allow.contains(MediaType2.Image.getTypeName());
    }

    public static boolean isVideoAllowed() {
        String allow = CompPage_GroupDetail.getGroupInvitationAllowContent();
        return TextUtils.isEmpty(allow) || allow.contains(MediaType2.Video.getTypeName());
    }
}
