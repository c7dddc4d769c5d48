/*
 * Records whether a message burns after reading and for how long, keeping the header text only
 * when it parses to a positive number.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 是否阅后即焚头
 */
public class MessageHeader_BurnAfterRead extends BaseMessageHeader {

    public static final String KEY = "Message-BurnAfterRead";
    private String burnValue;

    public MessageHeader_BurnAfterRead() {
        mKey = KEY;
        mIsAddOnSend = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // burn时间>0才定义为burn. 其他情况默认消息不burn
        if (StringUtils.getInt(value) > 0) {

            // A non-positive value does not clear a burnValue kept from an earlier call.
            this.burnValue = value;
        }

    }

    public boolean isBurn() {
        return !TextUtils.isEmpty(burnValue);
    }

    public int getBurnTime() {

        return StringUtils.getInt(burnValue);
    }

    @Override
    public String getHeaderString() {
        // For the value "10" this gives "10" and getBurnTime gives 10; with no positive value kept
        // it gives null.
        return isBurn() ? burnValue : null;
    }

}
