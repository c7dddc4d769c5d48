package com.nd.android.im.remind.sdk.domainModel.user;

import java.util.List;

import rx.Observable;

/**
 * A list of users of a business (such as its white list) that the current user keeps.
 */
public interface IUserList {

    Observable<List<RemindReqUser>> addUsers(List<Long> pUserIDs);

    Observable<RemindReqUser> addUser(Long pUserID);

    Observable<List<RemindReqUser>> delUsers(List<Long> pUserIDs);

    Observable<RemindReqUser> delUser(Long pUserID);

    /** Not to be asked again about adding the user, for a while. */
    Observable<Boolean> donotAskRecent(Long pUserID);

    Observable<Boolean> isNeedAsk(Long pUserID);
}
