package com.nd.android.im.chatroom_sdk;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.impl.creator.ConversationCreatorFactory;
import com.nd.android.coresdk.message.messageReceiver.MessageReceiverFactory;
import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomConversationCreator;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomMessageReceiver;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ConversationImpl_ChatRoom;
import com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor.ChatRoomMemberKickedNotifyProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor.ChatRoomMemberLoginNotifyProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor.ChatRoomMemberLogoutNotifyProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor.LoginChatRoomResponseProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor.LogoutChatRoomResponseProcessor;
import com.nd.sdp.im.imcore.processor.NotifyProcessorFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import nd.sdp.android.im.core.im.conversation.ConversationTransfer;
import nd.sdp.android.im.plugin.IIMPluginEntry;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

@Keep
public class ChatRoomSdkEntry implements IIMPluginEntry {

    private static final String PROPERTY_CHAT_ROOM = "CHAT_ROOM_URL";
    private static final String PROPERTY_CHAT_ROOM_CS_SERVER_NAME = "CHAT_ROOM_CS_SERVER_NAME";

    public ChatRoomSdkEntry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void init(Context context) {
        // Chat room messages and conversations are keyed by the CHATROOM group type value, so the
        // receiver, creator and transfer registration must all use the same key.
        Instance.get(MessageReceiverFactory.class).registerMessageReceiver(EntityGroupType.CHATROOM.getValue(), new ChatRoomMessageReceiver());
        Instance.get(ConversationCreatorFactory.class).register(EntityGroupType.CHATROOM.getValue(), new ChatRoomConversationCreator());
        // Each processor is tied to one notify code from 20003 to 20007; two processors sharing a
        // code would compete for the same notifications.
        NotifyProcessorFactory.getInstance().registerProcessor(new LoginChatRoomResponseProcessor(context, 20003));
        NotifyProcessorFactory.getInstance().registerProcessor(new LogoutChatRoomResponseProcessor(context, 20004));
        NotifyProcessorFactory.getInstance().registerProcessor(new ChatRoomMemberLoginNotifyProcessor(context, 20005));
        NotifyProcessorFactory.getInstance().registerProcessor(new ChatRoomMemberLogoutNotifyProcessor(context, 20006));
        NotifyProcessorFactory.getInstance().registerProcessor(new ChatRoomMemberKickedNotifyProcessor(context, 20007));
        ConversationTransfer.registerConversation(EntityGroupType.CHATROOM.getValue(), ConversationImpl_ChatRoom.class);

        // Server settings are optional: a missing config manager, missing service bean or empty
        // property leaves ServerUrl at its current value.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null){
            IConfigBean config = configManager.getServiceBean("com.nd.social.im");
            if (config != null){
                String chatRoomUrl = config.getProperty(PROPERTY_CHAT_ROOM, null);
                // TextUtils.isEmpty treats both null and "" as absent, so an empty setting never
                // overrides the URL.
                if (!TextUtils.isEmpty(chatRoomUrl)){
                    ServerUrl.setUrl(chatRoomUrl);
                }

                String chatRoomCSServerName = config.getProperty(PROPERTY_CHAT_ROOM_CS_SERVER_NAME, null);
                if (!TextUtils.isEmpty(chatRoomCSServerName)){
                    ServerUrl.setCsServerName(chatRoomCSServerName);
                }
            }
        }
    }

    @Override
    public void clear() {
        // This drops the cached transport operation and clears the chat room managers, so the next
        // use builds them again.
        SdkInstanceHolder.INSTANCE.clear();
    }
}
