/*
 * Runs one batch operation on chat room members and returns one success flag for each requested
 * id. The constructor builds the Observable at once from getUserOperatorObservable, and subclasses
 * supply the actual call in doAction and the per-id cache change in updateCache. The member cache
 * set by type is read only inside doRequest, so it has an effect only if type is called before the
 * request runs.
 */
package com.nd.android.im.chatroom_sdk.impl.chatRoom.user.massOperator;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.im.chatroom_sdk.cache.base.BaseCache;
import com.nd.android.im.chatroom_sdk.cache.base.BaseChatRoomMemberCache;
import com.nd.android.im.chatroom_sdk.dao.chatUser.UserOperatorRequest;
import com.nd.android.im.chatroom_sdk.dao.chatUser.UserOperatorResult;
import com.nd.android.im.chatroom_sdk.impl.SimpleObservable;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class AbstractListUserOperator {

    /**
     * Caps how many ids go into one request; ids past this count are never sent and are reported
     * as false.
     */
    private static final int MAX_OPERATE_COUNT = 20;

    private final String mRoomId;
    private Observable<List<Boolean>> mObservable;

    /*package*/ BaseChatRoomMemberCache mChatRoomMemberCache;

    public AbstractListUserOperator(String roomId, final List<String> ids) {
        mRoomId = roomId;
        // The ids are fixed here, and type() cannot change them afterwards; only the member cache
        // it sets is picked up later.
        mObservable = getUserOperatorObservable(roomId, ids);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Looks up this room's member cache through the manager for the given room type. A null type
     * leaves any earlier cache unchanged and still returns this, so calls can be chained.
     */
    public AbstractListUserOperator type(ChatRoomType roomType) {

        if (roomType != null) {
            BaseCache cache = (BaseCache)ChatRoomManagerFactory.INSTANCE.getChatRoomManager(roomType).getCache();
            mChatRoomMemberCache = cache.getMemberCacheManager().getCache(mRoomId);
        }

        return this;
    }

    public Observable<List<Boolean>> getObservable() {
        return mObservable;
    }

    private Observable<List<Boolean>> getUserOperatorObservable(final String roomId, final List<String> ids) {
        // An empty room id or id list gives an empty result without calling doAction.
        if (TextUtils.isEmpty(roomId) || ArrayUtils.isEmpty(ids)) {
            List<Boolean> list = new ArrayList<>();
            return Observable.just(list);
        }

        SimpleObservable<List<Boolean>> observable = new SimpleObservable<List<Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected List<Boolean> doRequest() throws DaoException {
                List<String> operatorIds = new ArrayList<>();
                // For example, 25 ids send only the first 20 in the request.
                if (ids.size() > MAX_OPERATE_COUNT) {
                    operatorIds.addAll(ids.subList(0, MAX_OPERATE_COUNT));
                } else {
                    operatorIds.addAll(ids);
                }

                UserOperatorRequest request = new UserOperatorRequest();
                request.setIds(operatorIds);
                UserOperatorResult operatorResult = doAction(roomId, request);

                List<Boolean> list = new ArrayList<>();
                // A null result from doAction gives an empty list, not a list of false values.
                if (operatorResult != null) {
                    // Loops over the original ids so that the flags line up with them by position:
                    // 25 ids give 25 flags, and the last 5 are false. An id past the cap that also
                    // appears among the first 20 gets that id's result.
                    for (String id : ids) {
                        if (operatorIds.contains(id)) {
                            boolean isSuccess = operatorResult.isSuccess(id);

                            // The cache is updated only when type() found one, and it is updated
                            // whether or not the id succeeded.
                            if (mChatRoomMemberCache != null) {
                                updateCache(isSuccess, id);
                            }
                            list.add(isSuccess);
                        } else {
                            list.add(false);
                        }
                    }
                }

                return list;
            }
        };

        return observable.get();
    }

    /**
     * Called once for each id that was sent, with that id's result, and only when a member cache
     * is set.
     */
    protected abstract void updateCache(boolean isSuccess, String id);

    /**
     * Performs the request for the given room; a null return yields an empty result list.
     */
    protected abstract UserOperatorResult doAction(String roomId, UserOperatorRequest request) throws DaoException;


}
