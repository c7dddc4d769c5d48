package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of the messages an official account sent to all its followers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PspGroupMsgs {
    @JsonProperty("items")
    public List<PspGroupMsg> pspGroupMsgs;
}
