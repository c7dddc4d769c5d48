package com.nd.android.im.chatroom_sdk.sdk.interfaces.api;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomUserGender;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;

import rx.Observable;

/**
 * The user operations of anonymous rooms, where a user speaks under a name, avatar and gender of
 * their own choosing.
 */
public interface IAnonymousUserOperator extends IChatRoomUserOperator {
    /** Whether the user has set their anonymous name (a new user has the server's made-up one). */
    boolean isUserInfoSet(IChatUser user);

    /** This user's anonymous detail (kept in the cache). */
    Observable<IChatUser> getMyDetail();

    /** Sets this user's anonymous name and gender (null leaves one as it is). */
    Observable<IChatUser> modifyMyDetail(String name, ChatRoomUserGender gender);

    /** Sets this user's anonymous avatar (a content service dentry id). */
    Observable<Boolean> modifyMyAvatar(String avatar);
}
