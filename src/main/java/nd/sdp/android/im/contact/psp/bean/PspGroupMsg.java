package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A message an official account sent to all its followers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PspGroupMsg {
    @JsonProperty("msg_id")
    private long mesageId;
    @JsonProperty("content")
    private String content;
    @JsonProperty("create_time")
    private long createTime;

    public PspGroupMsg() {
    }

    public long getMesageId() {
        return mesageId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
