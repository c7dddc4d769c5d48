/*
 * Builds the invitation text for a group from its gid and gname and hands the result back in two
 * ways: it returns the map and also fires it as the
 * "im_event_get_group_invitation_template_result" event through AppFactory. An empty map is
 * returned, and no event is fired, when either input is empty or when building the text or firing
 * the event throws.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.group.invitation.GroupInvitationSender2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 获取群邀请函模板
 */
public class ReceiveEvent_GetGroupInvitationTemplate extends ReceiveEvent_Base {

    private static final String EVENT_GET_GROUP_INVITATION_TEMPLATE = "im_event_get_group_invitation_template";
    private static final String DISPOSE_GET_GET_GROUP_TEMPLATE = "getGroupTemplate";

    private static final String EVENT_GET_GROUP_INVITATION_TEMPLATE_RESULT = "im_event_get_group_invitation_template_result";

    private static final String RESULT_KEY_GID = "gid";
    private static final String RESULT_KEY_GNAME = "gname";
    private static final String RESULT_TEMPLATE = "template";

    public ReceiveEvent_GetGroupInvitationTemplate() {
        super(EVENT_GET_GROUP_INVITATION_TEMPLATE, DISPOSE_GET_GET_GROUP_TEMPLATE, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    private MapScriptable getGroupTemplate(Context context, MapScriptable dataArgs) {
        // The keys named RESULT_ also serve as the input keys. dataArgs must be non-null and its
        // values must be Strings.
        String gid = (String) dataArgs.get(RESULT_KEY_GID);
        String gname = (String) dataArgs.get(RESULT_KEY_GNAME);

        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(gname)) {
            Logger.w("ReceiveEvent_GetGroupInvitationTemplate", "gid is empty");
            return new MapScriptable();
        }

        try {
            // The name and id are joined before the template is applied. For example, gname
            // "Study" and gid "1001" give the argument "Study(ID:1001)".
            String template = GroupInvitationSender2.buildInvitationText(gname + "(ID:" + gid + ")");
            MapScriptable result = new MapScriptable();
            // The result carries gid and template but not gname.
            result.put(RESULT_KEY_GID, gid);
            result.put(RESULT_TEMPLATE, template);
            // The event is fired before the map is returned, so listeners and the direct caller
            // receive the same map object.
            AppFactory.instance().triggerEvent(context, EVENT_GET_GROUP_INVITATION_TEMPLATE_RESULT, result);
            return result;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.w("ReceiveEvent_GetGroupInfos", e.getMessage());
            return new MapScriptable();
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable dataArgs) {
        return getGroupTemplate(context, dataArgs);
    }

}
