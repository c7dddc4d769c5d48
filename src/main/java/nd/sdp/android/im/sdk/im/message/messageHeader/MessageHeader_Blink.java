/*
 * Carries a numeric blink code parsed from the header text, with Integer.MIN_VALUE meaning that no
 * code has been set.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 闪动
 */
public class MessageHeader_Blink extends BaseMessageHeader {
    public static final String KEY = "Blink-Code";
    private int code = Integer.MIN_VALUE;

    public MessageHeader_Blink() {
        mKey = KEY;
        mIsAddOnSend = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        this.code = StringUtils.getInt(value);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getHeaderString() {
        // An unset code is written out as "-2147483648", so check isValid before relying on this
        // text.
        return code + "";
    }

    public boolean isValid() {
        return code != Integer.MIN_VALUE;
    }

    @Override
    public boolean isForwardable() {
        return true;
    }
}
