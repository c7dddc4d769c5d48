/*
 * Key-value data provider that parses a serialized forward-message list, builds a multi-forward
 * message resource from it and returns that resource's id. Only getString does any work: the
 * numeric getters always return null and both upDate methods ignore their input.
 */
package nd.sdp.android.im.sdk.im.dataProvider;

import android.util.Log;

import com.nd.android.coresdk.message.forward.ForwardMessageBeanList;
import com.nd.android.coresdk.message.forward.ForwardMessageCom;
import com.nd.android.coresdk.message.forward.ForwardMessageResource;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

public class ChatMsgForwardDataProvider extends KvDataProviderBase {

    public ChatMsgForwardDataProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public String getProviderName() {
        // The name equals this class's fully qualified name.
        return "nd.sdp.android.im.sdk.im.dataProvider.ChatMsgForwardDataProvider";
    }

    @Override
    public Float getFloat(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(String s) {
        // The key s is parsed as a serialized ForwardMessageBeanList and is not used as a lookup
        // key.
        ForwardMessageBeanList beanList;
        try {
            beanList = ClientResourceUtils.stringToObj(s, ForwardMessageBeanList.class);
            // A null parse result or an empty message list returns null without creating a
            // resource.
            if (beanList != null && !ParamUtils.isListEmpty(beanList.messages)) {
                ForwardMessageResource resource = ForwardMessageCom.createMultiForwardMessageResource(beanList);
                // A resource that could not be created also yields null, not an exception.
                return resource == null ? null : resource.rid;
            }
        } catch (ResourceException e) {
            // A failed parse or a failed resource creation is logged, and the caller gets null,
            // just as for empty input.
            e.printStackTrace();
            Log.e("ChatMsgForwardProvider", "createMultiForwardMessageResource failed: " + e);
        }
        return null;
    }

    @Override
    public Integer getInt(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public void upDate(Map<String, String> map) {

    }

    @Override
    public void upDate(String s, String s1) {

    }
}
