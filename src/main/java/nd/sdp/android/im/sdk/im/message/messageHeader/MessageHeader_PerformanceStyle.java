/*
 * Reads a JSON header value into a dentry id and a service name, while keeping the raw text as the
 * header string.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 动画标识
 */
public class MessageHeader_PerformanceStyle extends BaseMessageHeader{
    public static final String  KEY = "Performance-dentryid";

    private String dentryId;
    private String serviceName;

    public MessageHeader_PerformanceStyle() {
        mKey = KEY;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Empty text or malformed JSON leaves the previous dentryId and serviceName in place. A
        // missing field becomes an empty string through optString, so {"dentryid":"d1"} gives
        // dentryId "d1" and serviceName "".
        if(!TextUtils.isEmpty(value)){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(value);
                dentryId = jsonObject.optString("dentryid");
                serviceName = jsonObject.optString("servicename");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }

    public String getServiceName(){
        return serviceName;
    }

    public String getDentryId(){
        return dentryId;
    }
}
