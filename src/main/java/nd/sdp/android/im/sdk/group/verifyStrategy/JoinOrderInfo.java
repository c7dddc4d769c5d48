package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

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
    /** What the payment component is handed to pay the order (its "pay_params"). */
    @JsonProperty("order_info")
    public Map<String, Object> orderInfo;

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
