package com.nd.android.im.chatroom_sdk.sdk;

import com.nd.android.im.chatroom_sdk.bean.chatroom.AbstractChatRoom;
import com.nd.android.im.chatroom_sdk.cache.base.BaseCache;
import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.android.im.chatroom_sdk.dao.chatUser.AbstractGetUserListDao;
import com.nd.android.im.chatroom_sdk.dao.chatUser.userDao.GetUserListDao;
import com.nd.android.im.chatroom_sdk.dao.info.getSubjectList.GetSubjectListDao;
import com.nd.android.im.chatroom_sdk.dao.info.getSubjectList.GetSubjectResult;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.IFlatMap;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.SimpleDao;
import com.nd.android.im.chatroom_sdk.impl.SimpleObservable;
import com.nd.android.im.chatroom_sdk.impl.chatRoom.user.massOperator.ListUserOperator;
import com.nd.android.im.chatroom_sdk.impl.cs.GetToken;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatHallNotice;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomInfo;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomNotice;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomSubject;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomCategory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomUserGender;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IAnonymousUserOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.frame.exception.DaoException;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The manager of each kind of chat room, made on first use and dropped (with its cache) at clear.
 * Its operations on rooms and on their users go to the chat room server (CHAT_ROOM_URL).
 */
public enum ChatRoomManagerFactory {
    INSTANCE;

    private final Map<ChatRoomType, IChatRoomManager> mManagers = new EnumMap<>(ChatRoomType.class);

    public synchronized IChatRoomManager getChatRoomManager(ChatRoomType type) {
        IChatRoomManager manager = mManagers.get(type);
        if (manager == null) {
            manager = new Manager(type);
            mManagers.put(type, manager);
        }
        return manager;
    }

    public synchronized void clear() {
        mManagers.clear();
    }

    /**
     * One kind of room: its cache, the server's rooms and users read into it, the rooms' notices,
     * and the owner's and administrators' operations on rooms and their users.
     */
    private static final class Manager implements IChatRoomManager, IChatRoomOperator, IAnonymousUserOperator {
        private final ChatRoomType mType;
        private final BaseCache mCache = new BaseCache();

        Manager(ChatRoomType type) {
            mType = type;
        }

        @Override
        public BaseCache getCache() {
            return mCache;
        }

        @Override
        public IChatRoomOperator getChatRoomOperator() {
            return this;
        }

        @Override
        public IAnonymousUserOperator getChatRoomUserOperator() {
            return this;
        }

        private final IFlatMap<AbstractChatRoom, IChatRoom> mKeepRoom = new IFlatMap<AbstractChatRoom, IChatRoom>() {
            @Override
            public IChatRoom translate(AbstractChatRoom room) {
                mCache.getRoomCache().put(room.getRoomId(), room);
                return room;
            }
        };

        @Override
        public Observable<IChatRoom> getChatRoomDetail(final String roomId) {
            return SimpleObservable.get(new SimpleDao<AbstractChatRoom>() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + "/api/chatrooms/" + roomId;
                }
            }, mKeepRoom);
        }

        @Override
        public Observable<List<IChatRoom>> getChatRoomList(final int offset, final int limit, final ChatRoomCategory category) {
            return SimpleObservable.get(new SimpleDao<RoomList>() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + "/api/chatrooms?type=" + mType.getValue() + "&category=" + category.getValue()
                            + "&offset=" + offset + "&limit=" + limit;
                }
            }, new IFlatMap<RoomList, List<IChatRoom>>() {
                @Override
                public List<IChatRoom> translate(RoomList list) throws DaoException {
                    List<IChatRoom> rooms = new ArrayList<>();
                    for (AbstractChatRoom room : list.items == null ? new ArrayList<AbstractChatRoom>() : list.items) {
                        rooms.add(mKeepRoom.translate(room));
                    }
                    return rooms;
                }
            });
        }

        @Override
        public Observable<IChatRoom> createChatRoom(ChatRoomInfo info) {
            Map<String, Object> room = new HashMap<>();
            room.put("type", mType.getValue());
            room.put("info", info);
            return SimpleObservable.post(new SimpleDao<AbstractChatRoom>() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + "/api/chatrooms";
                }
            }, room, mKeepRoom);
        }

        @Override
        public Observable<IChatRoom> modifyChatRoom(final IChatRoom room) {
            return SimpleObservable.patch(new SimpleDao<AbstractChatRoom>() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + "/api/chatrooms/" + room.getRoomId();
                }
            }, room.getRoomInfo(), mKeepRoom);
        }

        @Override
        public Observable<Boolean> modifyCover(final String roomId, final String coverPath) {
            return new SimpleObservable<Boolean>() {
                @Override
                protected Boolean doRequest() throws DaoException {
                    Dentry dentry;
                    try {
                        dentry = CSClient.uploadSync(ServerUrl.getCsServerName(), coverPath,
                                "/chatroom/" + roomId + "/cover", roomId, 0, new GetToken(), null);
                    } catch (Exception e) {
                        throw new DaoException(0, e.getMessage());
                    }
                    new SimpleDao<AbstractChatRoom>() {
                        @Override
                        protected String getResourceUri() {
                            return ServerUrl.getUrl() + "/api/chatrooms/" + roomId + "/head";
                        }
                    }.put(Collections.singletonMap("dentry_id", dentry.getDentryId().toString()));
                    return true;
                }
            }.get();
        }

        @Override
        public Observable<Boolean> deleteChatRoom(final String roomId) {
            return new SimpleObservable<Boolean>() {
                @Override
                protected Boolean doRequest() throws DaoException {
                    new SimpleDao<AbstractChatRoom>() {
                        @Override
                        protected String getResourceUri() {
                            return ServerUrl.getUrl() + "/api/chatrooms/" + roomId;
                        }
                    }.delete();
                    mCache.getRoomCache().remove(roomId);
                    mCache.getMemberCacheManager().remove(roomId);
                    return true;
                }
            }.get();
        }

        @Override
        public Observable<List<ChatRoomSubject>> getSubjectList(int start, int limit, String key) {
            return SimpleObservable.get(new GetSubjectListDao(start, limit, key), new IFlatMap<GetSubjectResult, List<ChatRoomSubject>>() {
                @Override
                public List<ChatRoomSubject> translate(GetSubjectResult result) {
                    return result.getItems() == null ? new ArrayList<ChatRoomSubject>() : result.getItems();
                }
            });
        }

        /** Users read into the cache (members also into their room's). */
        private List<AbstractGetUserListDao.User> keep(String roomId, AbstractGetUserListDao.UserList list) {
            List<AbstractGetUserListDao.User> users = list.items == null ? new ArrayList<AbstractGetUserListDao.User>() : list.items;
            for (AbstractGetUserListDao.User user : users) {
                mCache.getUserCache().put(user.getId(), user);
                if (roomId != null) {
                    mCache.getMemberCacheManager().getCache(roomId).getMembers().put(user.getId(), user);
                }
            }
            return users;
        }

        private <T extends IChatUser> Observable<List<T>> users(final String roomId, final String path) {
            return SimpleObservable.get(new AbstractGetUserListDao() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + path;
                }
            }, new IFlatMap<AbstractGetUserListDao.UserList, List<T>>() {
                @Override
                @SuppressWarnings("unchecked")
                public List<T> translate(AbstractGetUserListDao.UserList list) {
                    return (List<T>) (List<?>) keep(roomId, list);
                }
            });
        }

        @Override
        public Observable<List<IChatUser>> getUserInfo(List<String> userIds) {
            return SimpleObservable.get(new GetUserListDao(userIds), new IFlatMap<AbstractGetUserListDao.UserList, List<IChatUser>>() {
                @Override
                public List<IChatUser> translate(AbstractGetUserListDao.UserList list) {
                    return new ArrayList<IChatUser>(keep(null, list));
                }
            });
        }

        @Override
        public Observable<List<IChatRoomMember>> getOnlineMembers(String roomId, int offset, int limit) {
            return users(roomId, "/api/chatrooms/" + roomId + "/members?offset=" + offset + "&limit=" + limit);
        }

        @Override
        public Observable<List<IChatRoomMember>> getAdminList(String roomId, int offset, int limit) {
            return users(roomId, "/api/chatrooms/" + roomId + "/admins?offset=" + offset + "&limit=" + limit);
        }

        @Override
        public Observable<List<IChatUser>> getBlacklist(String roomId, int offset, int limit) {
            return users(null, "/api/chatrooms/" + roomId + "/blacklist?offset=" + offset + "&limit=" + limit);
        }

        private Observable<List<Boolean>> operate(String roomId, List<String> userIds, String action) {
            return new ListUserOperator(roomId, userIds, action).type(mType).getObservable();
        }

        @Override
        public Observable<List<Boolean>> addAdmin(String roomId, List<String> userIds) {
            return operate(roomId, userIds, ListUserOperator.ADD_ADMINS);
        }

        @Override
        public Observable<List<Boolean>> deleteAdmin(String roomId, List<String> userIds) {
            return operate(roomId, userIds, ListUserOperator.DELETE_ADMINS);
        }

        @Override
        public Observable<List<Boolean>> kick(String roomId, List<String> userIds) {
            return operate(roomId, userIds, ListUserOperator.KICK);
        }

        @Override
        public Observable<List<Boolean>> addBlacklist(String roomId, List<String> userIds) {
            return operate(roomId, userIds, ListUserOperator.ADD_BLACKLIST);
        }

        @Override
        public Observable<List<Boolean>> deleteBlacklist(String roomId, List<String> userIds) {
            return operate(roomId, userIds, ListUserOperator.DELETE_BLACKLIST);
        }

        @Override
        public Observable<Boolean> invite(final String roomId, final List<String> userIds) {
            return new SimpleObservable<Boolean>() {
                @Override
                protected Boolean doRequest() throws DaoException {
                    new SimpleDao<Map>() {
                        @Override
                        protected String getResourceUri() {
                            return ServerUrl.getUrl() + "/api/chatrooms/" + roomId + "/invitations";
                        }
                    }.post(Collections.singletonMap("ids", userIds));
                    return true;
                }
            }.get();
        }

        @Override
        public Observable<List<IChatUser>> getInvitationList(int limit) {
            return users(null, "/api/invitations?limit=" + limit);
        }

        @Override
        public boolean isUserInfoSet(IChatUser user) {
            return user instanceof AbstractGetUserListDao.User && ((AbstractGetUserListDao.User) user).isNameSet();
        }

        private final IFlatMap<AbstractGetUserListDao.User, IChatUser> mKeepMe = new IFlatMap<AbstractGetUserListDao.User, IChatUser>() {
            @Override
            public IChatUser translate(AbstractGetUserListDao.User me) {
                mCache.setMyDetail(me);
                mCache.getUserCache().put(me.getId(), me);
                return me;
            }
        };

        private SimpleDao<AbstractGetUserListDao.User> me() {
            return new SimpleDao<AbstractGetUserListDao.User>() {
                @Override
                protected String getResourceUri() {
                    return ServerUrl.getUrl() + "/api/users/me";
                }
            };
        }

        @Override
        public Observable<IChatUser> getMyDetail() {
            return SimpleObservable.get(me(), mKeepMe);
        }

        @Override
        public Observable<IChatUser> modifyMyDetail(String name, ChatRoomUserGender gender) {
            Map<String, Object> detail = new HashMap<>();
            if (name != null) {
                detail.put("name", name);
            }
            if (gender != null) {
                detail.put("gender", gender.getValue());
            }
            return SimpleObservable.patch(me(), detail, mKeepMe);
        }

        @Override
        public Observable<Boolean> modifyMyAvatar(final String avatar) {
            return SimpleObservable.patch(me(), Collections.singletonMap("avatar", avatar),
                    new IFlatMap<AbstractGetUserListDao.User, Boolean>() {
                        @Override
                        public Boolean translate(AbstractGetUserListDao.User me) throws DaoException {
                            mKeepMe.translate(me);
                            return true;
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

    /** A page of rooms as the server lists them. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class RoomList {
        @JsonProperty("items")
        List<AbstractChatRoom> items;
    }

    /** A page of a room's notices as the server lists them. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class NoticeList {
        @JsonProperty("items")
        List<ChatRoomNotice> items;
    }
}
