/*
 * Turns a list of group id strings into name and avatar records. For each id, it looks the group
 * up in the local store and fetches it from the network only on a local miss. If both fail, the id
 * itself is used as the name. The avatar URI comes from AvatarManger. The reply is a map with
 * "gInfos" holding the list of records, or an empty map when the input is missing or any step
 * throws.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 获取群信息
 */
public class ReceiveEvent_GetGroupInfos extends ReceiveEvent_Base {

    private static final String EVENT_GET_GROUP_INFOS = "im_event_query_groups_info";
    private static final String DISPOSE_GET_GROUP_INFOS = "getGroupInfos";

    private static final String PARAM_KEY_GIDS = "gids";

    private static final String RESULT_KEY_GINFOS = "gInfos";
    private static final String RESULT_KEY_GID = "gid";
    private static final String RESULT_KEY_GNAME = "gName";
    private static final String RESULT_KEY_GAVATAR = "gAvatar";

    public ReceiveEvent_GetGroupInfos() {
        super(EVENT_GET_GROUP_INFOS, DISPOSE_GET_GROUP_INFOS, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds one record with the keys gid, gName and gAvatar; it is a plain HashMap so it can sit
     * inside the scriptable result list.
     */
    private HashMap getGInfo(String gid, String gName, String gAvatar) {
        HashMap map = new HashMap();
        map.put(RESULT_KEY_GID, gid);
        map.put(RESULT_KEY_GNAME, gName);
        map.put(RESULT_KEY_GAVATAR, gAvatar);
        return map;
    }

    private MapScriptable getGroupInfos(Context context, MapScriptable dataArgs) {
        // dataArgs must be non-null. "gids" is expected to be an ArrayList of decimal strings.
        ArrayList gids = (ArrayList) dataArgs.get(PARAM_KEY_GIDS);

        if (gids == null || gids.isEmpty()) {
            Logger.w("ReceiveEvent_GetGroupInfos", "gid is empty");
            // An empty map, not null, tells the caller there was nothing to resolve.
            return new MapScriptable();
        }

        // One failure anywhere discards every record gathered so far. For example, an id of "abc"
        // makes parseLong throw, and the caller gets an empty map.
        try {
            ArrayList infos = new ArrayList();

            Iterator iterator = gids.iterator();
            while (iterator.hasNext()) {
                String gid = (String) iterator.next();

                long lGid = Long.parseLong(gid);

                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(lGid);
                if (group == null) {
                    group = _IMManager.instance.getMyGroups().getMyGroupFromNetAndSaveLocal(lGid);
                }

                String gName;
                if (group != null) {
                    gName = group.getGroupName();
                } else {
                    // For example, an id "123" found neither locally nor on the network is
                    // reported with gName "123".
                    gName = gid;
                }

                // The avatar URI is computed from the string id whether or not the group was
                // found.
                String avatarUri = AvatarManger.instance.getDisplayUri(EntityGroupType.GROUP, gid);

                infos.add(getGInfo(gid, gName, avatarUri));
            }

            MapScriptable result = new MapScriptable();
            // Records follow the input order one for one, so a duplicated id yields duplicate
            // records.
            result.put(RESULT_KEY_GINFOS, infos);
            return result;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.w("ReceiveEvent_GetGroupInfos", e.getMessage());
            return new MapScriptable();
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable dataArgs) {
        return getGroupInfos(context, dataArgs);
    }

}
