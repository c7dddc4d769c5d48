package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An order made to pay for joining a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinOrderInfo {
    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("pay_url")
    private String payUrl;
    @JsonProperty("amount")
    private long amount;

    public JoinOrderInfo() {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public long getAmount() {
        return amount;
    }
}
