package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.android.im.remind.sdk.basicService.enumConst.UserType;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * A business's white list: the users whose reminds reach the current user without asking.
 */
public class WhiteUserList extends RemindReqUserList {

    public WhiteUserList(String pBizCode) {
        super(pBizCode);
    }

    /** The white list, from the cache once read from the server. */
    public Observable<List<RemindReqUser>> getUsers() {
        List<RemindReqUser> cached = UserCache.getInstance().getWhiteUsers(mBizCode);
        if (cached != null) {
            return Observable.just(cached);
        }
        return getUserListFromNet().doOnNext(new Action1<List<RemindReqUser>>() {
            @Override
            public void call(List<RemindReqUser> pUsers) {
                UserCache.getInstance().setWhiteUsers(mBizCode, pUsers);
            }
        });
    }

    @Override
    protected String getUserType() {
        return UserType.White.getValue();
    }

    @Override
    protected List<RemindReqUser> doAdd(List<Long> pUserIDs) throws DaoException {
        UserCache.getInstance().setWhiteUsers(mBizCode, null);
        return toUsers(getHttpService().addWhiteUsers(mBizCode, pUserIDs));
    }

    @Override
    protected List<RemindReqUser> doDel(List<Long> pUserIDs) throws DaoException {
        UserCache.getInstance().setWhiteUsers(mBizCode, null);
        return toUsers(getHttpService().delWhiteUsers(mBizCode, pUserIDs));
    }

    @Override
    protected UserBriefInfoList getUserList(int pOffset, int pSize) throws DaoException {
        return getHttpService().getWhiteUsers(mBizCode, pOffset, pSize);
    }

    @Override
    protected RemindReqUser generateUser(long pUserID) {
        return new RemindReqUser(pUserID);
    }

    private List<RemindReqUser> toUsers(UserBriefInfoList pList) {
        List<RemindReqUser> users = new ArrayList<>();
        if (pList != null && pList.getUsers() != null) {
            for (long uid : pList.getUsers()) {
                users.add(generateUser(uid));
            }
        }
        return users;
    }
}
