/*
 * Wraps an IMMessage as a burn control message and adds a reader for the message time stored in
 * its raw JSON text.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Burn;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlMessage_Burn extends ControlMessageImpl<ControlBody_Burn> {

    public ControlMessage_Burn(IMMessage message) {
        super(message);
    }

    public long getMessageTime() {
        // The result stays -1 only when the raw text fails to parse as JSON; a missing or
        // non-numeric msg_time makes optLong return 0.
        long time = -1;
        try {
            JSONObject object = new JSONObject(getRawMessage());
            time = object.optLong("msg_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return time;
    }
}
