/*
 * Plugs the chat-room feature into the shared IM module by handing chat-room implementations to
 * process-wide registries and factories. Its init method hands over avatar managers, the hall and
 * room pages, three event receivers, three contact caches, a display-name strategy, a QR-code
 * action and a top-menu factory. Each is keyed by an entity, cache or menu type so the generic IM
 * code can look it up later. Nothing is read back here, and clear leaves every registration in
 * place.
 */
package com.nd.android.im.chatroom_ui.chatRoomEntry;

import android.content.Context;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.impl.ChatRoomContactCache;
import com.nd.android.im.chatroom_ui.impl.ChatRoomContactCache2;
import com.nd.android.im.chatroom_ui.impl.ChatRoomCoverAvatarManager;
import com.nd.android.im.chatroom_ui.impl.ChatRoomEventReceiver;
import com.nd.android.im.chatroom_ui.impl.ChatRoomHallEventReceiver;
import com.nd.android.im.chatroom_ui.impl.ChatRoomHallPage;
import com.nd.android.im.chatroom_ui.impl.ChatRoomPage;
import com.nd.android.im.chatroom_ui.impl.ChatRoomQrCodeAction;
import com.nd.android.im.chatroom_ui.impl.ChatRoomShowNameStrategy;
import com.nd.android.im.chatroom_ui.impl.ChatRoomUserAvatarManager;
import com.nd.android.im.chatroom_ui.impl.DismissChatRoomReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.comppage.CompPageFactory;
import com.nd.module_im.appFactoryComponent.plugin.IIMPluginUIEntry;
import com.nd.module_im.appFactoryComponent.receiveevent.ReceiveEventFactory;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.factory.ShowNameStrategyFactory;
import com.nd.module_im.qrcode.QrcodeOperation;
import com.nd.module_im.viewInterface.chat.topMenu.ChatTopMenuManager;
import com.nd.module_im.viewInterface.chat.topMenu.ChatTopMenuType;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Has no fields, so its whole effect is what init leaves in the registries it fills.
 */
public class ChatRoomFunction implements IIMPluginUIEntry {
    /**
     * The context is used only to register the event receivers. The general ANONYMOUS contact
     * cache and the two ChatRoomContactCache2 instances, one per ChatRoomType, go under three
     * distinct cache types.
     */
    @Override
    public void init(Context context) {
        // 注册消息列表ItemView的头像获取策略
        AvatarManger.instance.registerAvatarManager(EntityGroupType.CHATROOM, new ChatRoomCoverAvatarManager(R.drawable.chatroom_list_icon_default_cover_big));
        // Anonymous message senders get a per-user avatar manager with a round default image,
        // separate from the room-cover manager keyed by the CHATROOM group type above.
        AvatarManger.instance.registerAvatarManager(MessageEntity.ANONYMOUS, new ChatRoomUserAvatarManager(R.drawable.contentservice_ic_circle_default));

        //注册组件化页面
        CompPageFactory.getInstance().addCompPage(new ChatRoomHallPage());
        // Both pages go into the same component factory, and their constructors take no arguments,
        // so nothing room-specific is bound here.
        CompPageFactory.getInstance().addCompPage(new ChatRoomPage());

        //注册Event事件

        //聊天室被解散
        ReceiveEventFactory.getInstance().registerEvent(context, new DismissChatRoomReceiver());
        //聊天室大厅事件
        ReceiveEventFactory.getInstance().registerEvent(context, new ChatRoomHallEventReceiver());
        //实名聊天室与匿名聊天室事件
        ReceiveEventFactory.getInstance().registerEvent(context, new ChatRoomEventReceiver());

        //联系人缓存
        ContactCacheManager.getInstance().registerContactCache(ContactCacheType.ANONYMOUS,
                new ChatRoomContactCache());

        //匿名聊天室联系人缓存
        ContactCacheManager.getInstance().registerContactCache(ContactCacheType.CHATROOM_ANONYMOUS,
                       new ChatRoomContactCache2(ChatRoomType.ANONYMOUS));

        //真名聊天室联系人缓存
        ContactCacheManager.getInstance().registerContactCache(ContactCacheType.CHATROOM_REAL_NAME,
                        new ChatRoomContactCache2(ChatRoomType.REAL_NAME));

        //显示名称策略
        ShowNameStrategyFactory.INSTANCE.registerShowNameStrategy(EntityGroupType.CHATROOM, new ChatRoomShowNameStrategy());
        //二维码回调
        QrcodeOperation.INSTANCE.registerQrCodeAction("http://im.example/s/chatRoom/", new ChatRoomQrCodeAction());

        //聊天室菜单栏
        ChatTopMenuManager.getInstance().registerChatTopMenuFactory(ChatTopMenuType.ChatRoom, new ChatTopMenuCreator_ChatRoom());
    }

    /**
     * Left empty, so nothing registered in init is undone when the plugin is cleared.
     */
    @Override
    public void clear() {

    }
}
