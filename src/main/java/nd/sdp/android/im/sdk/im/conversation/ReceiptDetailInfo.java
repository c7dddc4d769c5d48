package nd.sdp.android.im.sdk.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether one member of a group has read a message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptDetailInfo {
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("read")
    private boolean read;

    public String getUid() {
        return uid;
    }

    public boolean isRead() {
        return read;
    }
}
