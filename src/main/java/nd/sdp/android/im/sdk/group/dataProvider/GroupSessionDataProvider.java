/*
 * Key-value provider that turns a group id string into the JSON form of the file-transfer session
 * for that group's conversation. getString parses the id, looks for the group in the local
 * database and then on the network, finds the GROUP conversation for the same id, and asks
 * SessionProvider for its FILE session before serializing it. Every failure along this path ends
 * in an empty string. The update methods do nothing, and the numeric getters return null.
 */
package nd.sdp.android.im.sdk.group.dataProvider;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 根据gid获取会话id的kv provider 协议
 * com.nd.sdp.im.group.GroupSessionProvider
 */
public class GroupSessionDataProvider extends KvDataProviderBase {

    public static final String ProviderName = "com.nd.sdp.im.group.GroupSessionProvider";
    private List<String> providerFilter = new ArrayList<String>();
    private Context context = null;

    public GroupSessionDataProvider(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("GroupSessionProvider construction Error");
        }
        // Keeps the application context rather than the context passed in, so the provider does
        // not hold a shorter-lived context.
        this.context = context.getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getProviderFilter() {
        return providerFilter;
    }

    @Override
    public void upDate(String arg0, String arg1) {

    }

    @Override
    public void upDate(Map<String, String> arg0) {

    }

    @Override
    public String getProviderName() {
        return ProviderName;
    }

    @Override
    public String getString(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return "";
        }

        try {
            // A non-numeric id throws NumberFormatException, which the outer catch turns into "".
            long gid = Long.parseLong(cid);
            // 从DB获取数据
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
            // The local database is checked first, and the network is used only when no local
            // group exists.
            if (group == null) {
                // 从网络获取数据
                group = _IMManager.instance.getMyGroups().getGroup(gid);
            }
            if (group == null) {
                // 无法获取群组
                Logger.w(ProviderName, "group is null");
                return "";
            }
            // The conversation is found with the original string id and the GROUP entity type.
            IConversation conv = _IMManager.instance.getConversation(cid, EntityGroupType.GROUP);
            if (conv == null) {
                // 找不到会话
                Logger.w(ProviderName, "conversation is empty");
                return "";
            }
            SessionProvider sessionProvider = SessionProvider.instance;
            // Requests the FILE session for the conversation id, passing true as the second
            // argument. The cast to GroupFileSession throws ClassCastException for any other
            // session type, and the catch below returns "" in that case.
            GroupFileSession session = (GroupFileSession) sessionProvider.getSessionByConversationId
                    (conv.getConversationId(), true, ContentType.FILE);
            return ClientResourceUtils.turnObjectToJsonParams(session);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public Float getFloat(String arg0) throws NumberFormatException {
        return null;
    }

    @Override
    public Integer getInt(String arg0) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String arg0) throws NumberFormatException {
        return null;
    }
}
