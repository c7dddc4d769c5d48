/*
 * Contact type for PSP accounts within the agent contact type family. It reports its type code,
 * description and priority, decides whether a uri belongs to a PSP, and builds point-to-point
 * conversations for PSP contacts. Recognition tries several sources in order, from the PSP cache
 * to the agent database. Conversation creation may fill a missing conversation id from the PSP
 * cache.
 */
package nd.sdp.android.im.contact.psp;

import android.text.TextUtils;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.contact.impl.ContactType_Agent;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl_P2P;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

public class ContactType_Psp extends ContactType_Agent {
    public static final int TYPE_VALUE = 3;

    @Override
    public int getType() {
        return TYPE_VALUE;
    }

    @Override
    public String getDesc() {
        return "PSP";
    }

    @Override
    public int getPriority() {
        // A fixed priority of Integer.MAX_VALUE / 2, which is 1073741823.
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public boolean isValid(String uri) {
        PspCacheManager pspCacheManager = PspCacheManager.getInstance();
        // The uri is looked up as a number here, and a hit in the PSP cache settles the question
        // without checking agents.
        if (pspCacheManager.getByUri(StringUtils.getLong(uri)) != null) {
            return true;
        }

        boolean result = false;

        // 从缓存中试图获取代理
        AgentUser agent = AgentUserManager.getAgentUserFromCache(uri);
        if (agent != null) {
            // A cached agent decides alone: an agent whose type is not "PSP" returns false without
            // trying the local account table or the database.
            result = "PSP".equals(agent.getAgent());
        }
        // 再从本地公众号数据中试图获取信息
        else if (MyOfficialAccounts.INSTANCE.getPspInfoByUri(uri) != null) {
            result = true;
        } else {
            agent = AgentUserManager.getAgentUserFromDb(uri);
            if (agent != null) {
                result = "PSP".equals(agent.getAgent());
            }
        }

        return result;
    }

    @Override
    public IMConversationImpl createConversation(ConversationBean bean) {
        // 会话ID为空时，从PSP缓存中按联系人uri补全会话ID
        if (TextUtils.isEmpty(bean.getConversationId())) {
            OfficialAccountDetail officialAccountDetail = PspCacheManager.getInstance()
                    .getByUri(StringUtils.getLong(bean.getContactId()));
            if (officialAccountDetail != null && officialAccountDetail.getConv_id() != null) {
                bean.setConversationId(officialAccountDetail.getConv_id());
            } else {
                // If the PSP cache has no conversation id for this contact, no conversation is
                // built and null is returned.
                return null;
            }
        }

        return new IMConversationImpl_P2P(bean);
    }
}
