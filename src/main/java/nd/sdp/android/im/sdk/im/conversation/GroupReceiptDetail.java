package nd.sdp.android.im.sdk.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to which members of a group have read a message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupReceiptDetail {
    @JsonProperty("items")
    private List<ReceiptDetailInfo> detailInfoList = new ArrayList<>();

    public List<ReceiptDetailInfo> getDetailInfoList() {
        return detailInfoList;
    }
}
