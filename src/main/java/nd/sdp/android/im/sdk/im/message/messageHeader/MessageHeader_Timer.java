/*
 * Marks a message as a timer message, based on a boolean header value.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 闹钟消息
 */
public class MessageHeader_Timer extends BaseMessageHeader {

    public static final String KEY = "Message-Timer";
    private boolean enabled = false;

    public MessageHeader_Timer() {
        mKey = KEY;
        mIsAddOnSend = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Only "true", in any case, enables the timer. Null or any other text turns it off, even
        // after an earlier "true".
        if (value == null || !value.equalsIgnoreCase("true")) {
            enabled = false;
            return;
        }
        this.enabled = true;
    }

    public boolean isTimer() {
        return enabled;
    }

    @Override
    public String getHeaderString() {
        // Writes the normalized "true", so "TRUE" comes back as "true", and gives null when the
        // timer is disabled.
        return enabled ? "true" : null;
    }
}
