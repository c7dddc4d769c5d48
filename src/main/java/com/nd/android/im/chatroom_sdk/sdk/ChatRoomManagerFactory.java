package com.nd.android.im.chatroom_sdk.sdk;

import com.nd.android.im.chatroom_sdk.bean.chatroom.AbstractChatRoom;
import com.nd.android.im.chatroom_sdk.cache.base.BaseCache;
import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.IFlatMap;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.SimpleDao;
import com.nd.android.im.chatroom_sdk.impl.SimpleObservable;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatHallNotice;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomNotice;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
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

    /** One kind of room: its cache, the server's rooms read into it, and their notices. */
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

        @Override
        public Observable<ChatHallNotice> getHallNotice() {
            return SimpleObservable.get(new SimpleDao<ChatHallNotice>() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + "/api/notice";
                }
            });
        }

        @Override
        public Observable<List<ChatRoomNotice>> getNoticeList(final String roomId, final int offset, final int limit) {
            return SimpleObservable.get(new SimpleDao<NoticeList>() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + "/api/chatrooms/" + roomId + "/notices?offset=" + offset + "&limit=" + limit;
                }
            }, new IFlatMap<NoticeList, List<ChatRoomNotice>>() {
                @Override
                public List<ChatRoomNotice> translate(NoticeList list) {
                    return list.items == null ? new ArrayList<ChatRoomNotice>() : list.items;
                }
            });
        }

        @Override
        public Observable<ChatRoomNotice> createNotice(final String roomId, String content) {
            return SimpleObservable.post(new SimpleDao<ChatRoomNotice>() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + "/api/chatrooms/" + roomId + "/notices";
                }
            }, Collections.singletonMap("content", content));
        }
    }

    /** A page of a room's notices as the server lists them. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class NoticeList {
        @JsonProperty("items")
        List<ChatRoomNotice> items;
    }
}
