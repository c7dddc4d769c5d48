package nd.sdp.android.im.sdk.group.verifyStrategy;

/**
 * What the payment page shows of a paid group join: the group's picture, the price, the group's
 * name and introduction ("order_detail" of the payment event).
 */
public class OrderDetail {
    public String pic;
    public String money;
    public String name;
    public String desc;
}
