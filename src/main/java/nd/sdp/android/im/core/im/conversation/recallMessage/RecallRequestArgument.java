/*
 * Holds the request body for a group message recall, which carries a single conversation message
 * number.
 */
package nd.sdp.android.im.core.im.conversation.recallMessage;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 群消息撤回请求参数
 */
public class RecallRequestArgument {
    /**
     * Jackson writes this field under the key convmsgid, and the getter and setter are ignored, so
     * that is the only key in the body.
     */
    @JsonProperty("convmsgid")
    private long convMsgId = 0L;

    public RecallRequestArgument() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public long getConvMsgID() {
        return convMsgId;
    }

    @JsonIgnore
    public void setConvMsgID(long convMsgId) {
        this.convMsgId = convMsgId;
    }
}
