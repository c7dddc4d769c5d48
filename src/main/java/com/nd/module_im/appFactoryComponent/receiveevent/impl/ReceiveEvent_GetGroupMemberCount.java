/*
 * Reports the member count of one group. The gid is parsed, the group is looked up locally with a
 * second lookup through getGroup on a miss, and "member_num" is read from its extension info. Each
 * reply is built by the same helper, so it always has retCode, count and retMsg. A success has
 * code 0, the count and an empty message. A failure has code -1, count 0 and a reason.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 获取群成员数量
 */
public class ReceiveEvent_GetGroupMemberCount extends ReceiveEvent_Base {

    private static final String EVENT_GET_GROUP_MEMBER_COUNT = "im_event_query_group_member_count";
    private static final String DISPOSE_GET_GROUP_MEMBER_COUNT = "getGroupMemberCount";

    private static final String PARAM_KEY_GID = "gid";

    private static final String RESULT_KEY_RETCODE = "retCode";
    private static final String RESULT_KEY_RETMSG = "retMsg";
    private static final String RESULT_KEY_COUNT = "count";

    private static final int SUCCESS = 0;
    private static final int FAILD = -1;

    public ReceiveEvent_GetGroupMemberCount() {
        super(EVENT_GET_GROUP_MEMBER_COUNT, DISPOSE_GET_GROUP_MEMBER_COUNT, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds every reply, so each reply has the same three keys.
     */
    private MapScriptable result(int retCode, int count, String retMsg) {
        MapScriptable result = new MapScriptable();
        result.put(RESULT_KEY_RETCODE, retCode);
        result.put(RESULT_KEY_COUNT, count);
        result.put(RESULT_KEY_RETMSG, retMsg);
        return result;
    }

    private MapScriptable getGroupMemberCount(Context context, MapScriptable dataArgs) {
        // dataArgs must be non-null, and the gid value must be a String.
        String gid = (String) dataArgs.get(PARAM_KEY_GID);

        if (TextUtils.isEmpty(gid)) {
            Logger.w("ReceiveEvent_GetGroupMemberCount", "gid is empty");
            return result(FAILD, 0, "gid is empty");
        }

        try {
            long lGid = Long.parseLong(gid);

            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(lGid);
            if (group == null) {
                // This second lookup runs only when the local store has no group for the id.
                group = _IMManager.instance.getMyGroups().getGroup(lGid);
            }

            if (group == null) {
                return result(FAILD, 0, "group is not existed");
            }

            // The value is expected to be an Integer. A missing "member_num" or a different type
            // throws, and the catch below turns that into a failure reply.
            int count = (int) group.getGroupExtInfo().get("member_num");

            return result(SUCCESS, count, "");

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.w("ReceiveEvent_GetGroupMemberCount", e.getMessage());
            // The exception's own message becomes retMsg. For example, gid "abc" fails parseLong
            // and returns code -1, count 0 and the NumberFormatException message, which can be
            // null for some exceptions.
            return result(FAILD, 0, e.getMessage());
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable dataArgs) {
        return getGroupMemberCount(context, dataArgs);
    }

}
