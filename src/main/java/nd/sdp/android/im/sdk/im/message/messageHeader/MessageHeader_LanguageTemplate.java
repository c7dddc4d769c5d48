/*
 * Carries the message-body template text under the Language-Template key. getValue and
 * getHeaderString both return the stored mValue unchanged.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 消息体模板头
 */
public class MessageHeader_LanguageTemplate extends BaseMessageHeader {
    public static final String KEY_LANGUAGE_TEMPLATE = "Language-Template";

    public MessageHeader_LanguageTemplate() {
        mKey = KEY_LANGUAGE_TEMPLATE;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }
}
