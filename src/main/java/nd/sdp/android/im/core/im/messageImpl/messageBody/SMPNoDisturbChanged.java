/*
 * Handles the system message whose command is POL_ND_CHANGE by refreshing one conversation's
 * do-not-disturb setting. procSelfBusiness passes the parsed message JSON to applyNoDisturbChange.
 * That method reads the conversation id, queries NoDisturbCom for that single id, stores the first
 * returned entry through NoDisturbManager with the reply's update time, and then calls
 * triggerChangeList on ConversationManager.
 */
package nd.sdp.android.im.core.im.messageImpl.messageBody;

import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;

import java.util.ArrayList;

import nd.sdp.android.im.core.noDisturb.NoDisturbCom;
import nd.sdp.android.im.core.noDisturb.NoDisturbSimple;
import nd.sdp.android.im.core.noDisturb.NoDisturbSimpleList;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import org.json.JSONObject;

public class SMPNoDisturbChanged extends BaseSysMsgProcessor {

    public static final String Command = "POL_ND_CHANGE";

    @Override
    public void procSelfBusiness() {
        applyNoDisturbChange(mMessageObject);
    }

    private static void applyNoDisturbChange(JSONObject data) {

        String convId = data.optString("convid");
        // When convid is absent, optString yields an empty string, so processing stops here before
        // any query is made.
        if (TextUtils.isEmpty(convId)) {
            return;
        }

        ArrayList<String> list = new ArrayList<String>();
        list.add(convId);

        NoDisturbSimpleList info = NoDisturbCom.queryNoDisturbInfo(list);
        // A null reply or an empty entity list means nothing is saved and no change is signalled;
        // only the first entity is used because exactly one id was requested.
        if (info != null && info.entities != null && !info.entities.isEmpty()) {
            NoDisturbSimple noDisturbSimple = info.entities.get(0);
            //更新本地
            NoDisturbManager.INSTANCE.saveOrDelete(noDisturbSimple, info.updateTime, null);

            //通知
            Instance.get(ConversationManager.class).triggerChangeList();
        }
    }
}
