/*
 * Carries the platforms a message's receiver supports as raw text. setValue delegates to the base
 * class, and both getters return mValue unchanged.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 消息接收方支持的平台
 */
public class MessageHeader_SupportPlatform extends BaseMessageHeader {
    public static final String KEY = "Support-Platform";

    public MessageHeader_SupportPlatform() {
        mKey = KEY;
        mIsAddOnSend = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        if (TextUtils.isEmpty(value)) {
            return;
        }
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }

    public String getSupportPlatform() {
        return mValue;
    }

}
