package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * A group's members as stored here (data: gid; result: retCode 0 and members, the members' uids,
 * or retCode -1 and retMsg).
 */
public class ReceiveEvent_QueryGroupMembersSync extends ReceiveEvent_Base {

    public ReceiveEvent_QueryGroupMembersSync() {
        super("", "queryGroupMembersSync", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        MapScriptable result = new MapScriptable();
        try {
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(string(data, "gid")));
            if (group == null) {
                result.put("retCode", -1);
                result.put("retMsg", "group is not existed");
                return result;
            }
            ArrayList<String> members = new ArrayList<>();
            for (GroupMember member : group.getMembersAllFromDb()) {
                members.add(member.getUri());
            }
            result.put("retCode", 0);
            result.put("members", members);
        } catch (Exception e) {
            result.put("retCode", -1);
            result.put("retMsg", String.valueOf(e.getMessage()));
        }
        return result;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
