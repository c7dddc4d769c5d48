/*
 * Builds the comma-separated list of explicit receivers for a group message from an array set
 * through setReceivers. This class does not fill the array from header text.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 群消息指定接收人发送
 *
 */
public class MessageHeader_Receiver extends BaseMessageHeader {

    public static final String CONTENT_RECEIVERS = "Content-Receivers";

    private String[] receivers;

    public MessageHeader_Receiver() {
        mKey = CONTENT_RECEIVERS;
        mIsAddOnSend = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setReceivers(String[] receivers) {
        this.receivers = receivers;
    }

    @Override
    public String getHeaderString() {
        if (receivers != null && receivers.length > 0) {
            String ret = "";
            for (String receiver : receivers) {
                // Each receiver is followed by a comma and the last comma is cut off, so {"a","b"}
                // gives "a,b," and then "a,b". A null element makes concat throw.
                ret = ret.concat(receiver).concat(",");
            }
            return ret.substring(0, ret.length()-1);
        } else {
            return null;
        }
    }
}
