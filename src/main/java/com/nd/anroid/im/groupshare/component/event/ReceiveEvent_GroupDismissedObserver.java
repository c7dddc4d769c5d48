/*
 * Handles the group-dismissed event by reading the gid string from the incoming map, converting it
 * to a long and passing it synchronously to GroupShareSDK.onGroupDismissed. It then reports the
 * outcome in a map with gid, retCode and retMsg keys.
 */
package com.nd.anroid.im.groupshare.component.event;

import android.content.Context;
import android.text.TextUtils;

import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

public class ReceiveEvent_GroupDismissedObserver extends ReceiveEvent_Base {

    private static final String EVENT_GROUP_DISMISSED = "im_event_group_dismissed";
    private static final String METHOD_DISMISSED = "group_dismissed";

    private static final String RESULT_KEY_GID = "gid";

    private static final String PARAM_KEY_GID = "gid";

    private static final String RESULT_KEY_RESULT_CODE = "retCode";
    private static final String RESULT_KEY_RESULT_MSG = "retMsg";

    private static final int SUCCESS = 0;
    private static final int FAILD = -1;

    public ReceiveEvent_GroupDismissedObserver(){
        super(EVENT_GROUP_DISMISSED,METHOD_DISMISSED,true);
    }

    /**
     * Reply map; for example result("42", 0, "") gives {gid:"42", retCode:0, retMsg:""}.
     */
    private MapScriptable result(String pGid, int retCode, String retMsg) {
        MapScriptable returnParam = new MapScriptable();
        returnParam.put(RESULT_KEY_GID, pGid);
        returnParam.put(RESULT_KEY_RESULT_CODE, retCode);
        returnParam.put(RESULT_KEY_RESULT_MSG, retMsg);
        return returnParam;
    }

    private MapScriptable dismissGroup(Context context, MapScriptable par) {
        String strGid = (String) par.get(PARAM_KEY_GID);
        MapScriptable returnParam;
        // An empty or absent gid fails with retCode -1, and the reply carries an empty gid rather
        // than the null it may have read.
        if (TextUtils.isEmpty(strGid)) {
            Logger.w(EVENT_GROUP_DISMISSED, "gid is empty");
            returnParam = result("", FAILD, "gid is empty");
        }else {
            try {
                // Parsed with 0 as the fallback value passed to parseStringToLong.
                long gid = StringUtils.parseStringToLong(strGid, 0L);
                // Runs on the caller's thread, so retCode 0 means onGroupDismissed returned
                // without throwing; any exception becomes retCode -1 with its message.
                GroupShareSDK.getInstance().onGroupDismissed(gid);
                returnParam = result(strGid, SUCCESS, "");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.w(EVENT_GROUP_DISMISSED, e.getMessage());
                returnParam = result(strGid, FAILD, e.getMessage());
            }
        }
        return returnParam;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return dismissGroup(context, param);
    }
}
