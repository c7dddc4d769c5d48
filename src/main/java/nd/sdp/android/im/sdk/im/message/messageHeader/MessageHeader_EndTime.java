package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * The time until which a popup message is shown ("Popup-EndingTime", in milliseconds); a value
 * that is not a number means no end.
 */
public class MessageHeader_EndTime extends BaseMessageHeader {

    public static final String KEY = "Popup-EndingTime";
    private long endTime;
    private boolean noEnd;

    public MessageHeader_EndTime() {
        mKey = KEY;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        noEnd = false;
        try {
            endTime = value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            endTime = 0;
            noEnd = true;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    /** Whether the popup is still to be shown. */
    public boolean isValid() {
        return noEnd || endTime > System.currentTimeMillis();
    }

    @Override
    public String getHeaderString() {
        return endTime > 0 ? String.valueOf(endTime) : null;
    }
}
