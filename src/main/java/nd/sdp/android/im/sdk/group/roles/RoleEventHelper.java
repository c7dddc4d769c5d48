/*
 * Sends a group-role change to the app as the event "im_event_group_role_info_changed". The JSON
 * text is put under the "dispatch" key and the event is fired with the SDK's global context.
 */
package nd.sdp.android.im.sdk.group.roles;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;

public class RoleEventHelper {


    public static void triggerGroupRoleH5Event(JSONObject jsonObject){
        MapScriptable scriptable = new MapScriptable();
        scriptable.put("dispatch", jsonObject.toString());
        AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), "im_event_group_role_info_changed", scriptable);
    }
}
