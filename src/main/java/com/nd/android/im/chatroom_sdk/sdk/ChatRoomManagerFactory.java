package com.nd.android.im.chatroom_sdk.sdk;

import com.nd.android.im.chatroom_sdk.bean.chatroom.AbstractChatRoom;
import com.nd.android.im.chatroom_sdk.cache.base.BaseCache;
import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.IFlatMap;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.SimpleDao;
import com.nd.android.im.chatroom_sdk.impl.SimpleObservable;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;

import java.util.EnumMap;
import java.util.Map;

import rx.Observable;

/**
 * The manager of each kind of chat room, made on first use and dropped (with its cache) at clear.
 */
public enum ChatRoomManagerFactory {
    INSTANCE;

    private final Map<ChatRoomType, IChatRoomManager> mManagers = new EnumMap<>(ChatRoomType.class);

    public synchronized IChatRoomManager getChatRoomManager(ChatRoomType type) {
        IChatRoomManager manager = mManagers.get(type);
        if (manager == null) {
            manager = new Manager();
            mManagers.put(type, manager);
        }
        return manager;
    }

    public synchronized void clear() {
        mManagers.clear();
    }

    /** One kind of room: its cache, and the server's rooms read into it. */
    private static final class Manager implements IChatRoomManager, IChatRoomOperator {
        private final BaseCache mCache = new BaseCache();

        @Override
        public BaseCache getCache() {
            return mCache;
        }

        @Override
        public IChatRoomOperator getChatRoomOperator() {
            return this;
        }

        @Override
        public Observable<IChatRoom> getChatRoomDetail(final String roomId) {
            return SimpleObservable.get(new SimpleDao<AbstractChatRoom>() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + "/api/chatrooms/" + roomId;
                }
            }, new IFlatMap<AbstractChatRoom, IChatRoom>() {
                @Override
                public IChatRoom translate(AbstractChatRoom room) {
                    mCache.getRoomCache().put(room.getRoomId(), room);
                    return room;
                }
            });
        }
    }
}
