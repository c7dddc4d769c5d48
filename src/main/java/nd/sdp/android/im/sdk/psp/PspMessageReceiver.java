/*
 * Receives messages for official-account conversations. isValid decides whether a message belongs
 * to a subscribed account, using the loaded conversation, its contact type, the sender's agent
 * registration or the local account database. getConversation returns the conversation to deliver
 * into. It drops that conversation when the account is still unknown after conversation sync has
 * finished, and it keeps each account's stored conversation id in step with the message.
 */
package nd.sdp.android.im.sdk.psp;

import android.support.annotation.Keep;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageReceiver.AbstractMessageReceiver;
import com.nd.android.coresdk.message.messageReceiver.IMessageReceiver;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.PspConversationSynchronize;

@Keep
@Service(IMessageReceiver.class)
public class PspMessageReceiver extends AbstractMessageReceiver {
    private static final String TAG = "PspMessageReceiver";

    public PspMessageReceiver() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isValid(IMMessage imMessage) {
        // Without a loaded conversation, the message is valid only if the local database links its
        // conversation id to an account.
        String convId = imMessage.getConversationId();
        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        IIMConversation currConv = conversationManager.getConversation(convId);
        boolean isSubscribePspMessage = true;
        if (currConv == null) {
            OfficialAccountDetail oa = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(convId);
            if (oa == null) {
                isSubscribePspMessage = false;
            }
        } else {
            IMConversationImpl imConv = (IMConversationImpl) currConv;

            // Type 3 marks the assistant conversation that PspAssistantHelper creates, so that
            // conversation passes at once.
            if(imConv.getBean().getContactType() == 3){
                return true;
            }

            String msgChatterUri = currConv.getChatterURI();
            // Otherwise a personal user is rejected, and any other chatter must be registered as a
            // "PSP" agent, as saveAgentUser does for the assistant.
            if (IMSDKMessageUtils.isPersonalUser(msgChatterUri)) {
                isSubscribePspMessage = false;
            } else {
                AgentUser agentUser = AgentUserManager.getAgentUser(msgChatterUri);
                isSubscribePspMessage = agentUser != null && agentUser.getAgent().equals("PSP");
            }
        }
        return isSubscribePspMessage;
    }

    @Override
    protected IIMConversation getConversation(IMMessage imMessage) {
        String convId = imMessage.getConversationId();
        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        IIMConversation currConv = conversationManager.getConversation(convId);
        if (currConv == null) {
            return null;
        }
        String msgChatterUri = currConv.getChatterURI();

        OfficialAccountDetail oa = MyOfficialAccounts.INSTANCE.getPspInfoByUri(msgChatterUri);
        // An unknown account is acted on only after PSP conversation sync has finished; before
        // that, the conversation is returned unchanged.
        if (oa == null) {
            PspConversationSynchronize synchronizeConversation = Instance.get(PspConversationSynchronize.class);
            if (synchronizeConversation.isSynchronizeFinished()) {
                // For origins other than 1, the message is acknowledged into the inbox and the
                // conversation is removed, so null is returned. For origin 1, the account details
                // are requested using the agent's stored app id.
                if (imMessage.getMessageOrigin() != 1) {
                    IMSDKMessageUtils.ackAndAddToInbox(
                            imMessage, "not subsribe psp message");
                    conversationManager.removeConversation(convId);
                    currConv = null;
                } else {
                    AgentUser agentUser = AgentUserManager.getAgentUser(currConv.getChatterURI());
                    if (agentUser != null) {
                        System.out.println("PspInfoRequester.getInstance().doRequest:" + agentUser.getUri());
                        PspInfoRequester.getInstance().doRequest(agentUser.getAgentuser());
                    }
                }
            }
        } else {
            // When the account is known but its stored conversation id differs, the id is updated
            // to this message's conversation.
            if (!convId.equals(oa.getConv_id())) {
                oa.setConv_id(convId);
                MyOfficialAccounts.INSTANCE.update(oa);
            }
        }
        return currConv;
    }

    @Override
    public int getConversationType() {
        return 0;
    }
}
