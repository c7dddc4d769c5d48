/*
 * Handles the app-factory event that deletes a chat room. It resolves the SDK manager for the room
 * type in the event map and asks its operator to delete the room asynchronously. On a true result
 * it posts a notice for that room id through ChatRoomEvents and shows the kicked/destroyed toast.
 * Errors are only printed, and the handler returns null at once without waiting for the deletion.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomOperator;
import com.nd.android.im.chatroom_ui.event.ChatRoomEvents;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_Base;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.functions.Action1;

/**
 * Handles the event that dismisses a chat room.
 */
public class DismissChatRoomReceiver extends ReceiveEvent_Base {

    public DismissChatRoomReceiver() {
        super("com.nd.social.im/dismiss_chatroom", "com.nd.social.im/dismiss_chatroom", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable mapScriptable) {
        if (context == null || mapScriptable == null)
            return null;
        final String roomId = CommonUtils.getStringFromMap(mapScriptable, "roomId");
        // ChatRoomType.getType converts this integer to pick which room manager performs the
        // delete.
        int roomType = CommonUtils.getIntFromMap(mapScriptable, "roomType");
        IChatRoomManager chatRoomManager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.getType(roomType));
        IChatRoomOperator chatRoomOperator = chatRoomManager.getChatRoomOperator();
        // The result callbacks show a toast, so they depend on the schedulers chosen by
        // applyDefaultSchedulers.
        chatRoomOperator.deleteChatRoom(roomId)
                .compose(RxJavaUtils.<Boolean>applyDefaultSchedulers())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // On a false result, no notice is posted and no toast is shown.
                        if (aBoolean) {
                            // The notice carries the same room id captured from the event, so
                            // listeners can match it to the dismissed room.
                            ChatRoomEvents.INSTANCE.postNotice(roomId);
                            // 显示被踢出
                            ToastUtils.display(context, R.string.chatroom_room_kicked_destory);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        return null;
    }
}
