/*
 * Loads privacy-related users off the main thread and hands them to the PrivacyUsersView on the
 * main thread. loadUserList gets a list of user ids from uids and gids through PrivacyManager, and
 * pairs it with UserInfo for at most its first 10 ids. loadPermissionTags reads the two stored
 * group lists and resolves up to 10 users in each group. Results travel as untyped Object[] tuples
 * that are cast back on delivery. When getView() is null, the result or error is dropped. saveTags
 * writes grouped lists back to the same store on the calling thread.
 */
package com.nd.android.weiboui;

import android.support.annotation.NonNull;

import com.nd.android.weiboui.business.PrivacyManager;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrivacyUserPresenter extends BasePresenter2<PrivacyUsersView> {

    private boolean circleEnabled = false;

    public boolean isCircleEnabled() {
        return circleEnabled;
    }

    public void setCircleEnabled(boolean needCircle) {
        this.circleEnabled = needCircle;
    }


    public void loadUserList(ArrayList<Long> uids, ArrayList<String> gids) {
        // The emitted item is cast to List<Long> inside flatMap, so an item of another type ends
        // in onError. Lookups run on the io scheduler and results are delivered on the main
        // thread, where the view can touch widgets.
        Observable.create(PrivacyManager.generateUserListObservable(uids, gids))
                .flatMap(new Func1<Object, Observable<Object[]>>() {
                    @Override
                    public Observable<Object[]> call(Object list) {
                        return buildUserPair((List<Long>) list);
                    }

                    public Observable<Object[]> buildUserPair(List<Long> longs) {
                        // Slot [0] holds the full id list and slot [1] holds users for at most its
                        // first 10 ids. Ids with no user are skipped, so the two lists can differ
                        // in length.
                        List<UserInfo> listuserinfo = toUserInfoList(longs, 10);
                        Object[] list = {longs, listuserinfo};
                        return Observable.just(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onError(null);
                        }
                    }

                    @Override
                    public void onNext(Object[] o) {
                        dispatchResult(o);
                    }

                    public void dispatchResult(Object[] result) {
                        if (getView() != null) {
                            getView().showUsers((List<Long>) result[0], (List<UserInfo>) result[1]);
                        }
                    }
                });
    }

    /**
     * Returns null for a null list, otherwise at most maxUserInfo users in id order; for example,
     * 15 ids with a limit of 10 look up only the first 10. Any lookup exception is rethrown
     * unchecked, so the calling stream ends in onError.
     */
    private static List<UserInfo> toUserInfoList(List<Long> uidList, int maxUserInfo) {
        if (uidList != null) {
            try {
                List<UserInfo> list = new ArrayList<UserInfo>(uidList.size());
                int len = uidList.size();
                for (int i = 0; i < len && i < maxUserInfo; i++) {
                    UserInfo user = MicroblogUserHelper.getUserInfo(uidList.get(i), false);
                    if (user != null) {
                        list.add(user);
                    }
                }
                return list;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    public void loadPermissionTags() {

        // The raw argument is cast to a SingleSubscriber that receives the Object[] tuple.
        Single.create(new Single.OnSubscribe() {
            @Override
            public void call(Object o) {
                loadTags((SingleSubscriber) o);
            }

            public void loadTags(SingleSubscriber<? super Object[]> singleSubscriber) {
                MicroblogVisibilityStore mPublichTagDao = new MicroblogVisibilityStore();
                List<List<Long>> permissionCache = mPublichTagDao.loadVisibilityList(true);
                List<List<Long>> forbidCache = mPublichTagDao.loadVisibilityList(false);
                // Slots hold the permission groups, their users, the forbid groups and their
                // users. A users slot is null when its group list is null or empty, so
                // showGroupedUsers gets nulls in slots 1 and 3 in that case.
                Object[] oa = new Object[]{permissionCache,
                        (permissionCache == null || permissionCache.isEmpty()) ? null : toUserInfoLists(permissionCache),
                        forbidCache,
                        (forbidCache == null || forbidCache.isEmpty()) ? null : toUserInfoLists(forbidCache)};
                singleSubscriber.onSuccess(oa);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Object[]>() {
                    @Override
                    public void onSuccess(Object[] o) {
                        dispatchResult(o);
                    }

                    public void dispatchResult(Object[] result) {
                        if (getView() != null) {
                            getView().showGroupedUsers((List<List<Long>>) result[0], (List<List<UserInfo>>) result[1],
                                    (List<List<Long>>) result[2], (List<List<UserInfo>>) result[3]);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getView() != null) {
                            getView().onError(null);
                        }
                    }
                });
    }

    @NonNull
    private static List<List<UserInfo>> toUserInfoLists(List<List<Long>> listIds) {
        // Keeps one entry per group, in the same order; a null group becomes an empty list so that
        // indexes stay aligned with listIds.
        List<List<UserInfo>> listUserInfo = new ArrayList<List<UserInfo>>(listIds.size());
        for (List<Long> list : listIds) {
            List<UserInfo> listU = toUserInfoList(list, 10);
            if (listU != null) {
                listUserInfo.add(listU);
            } else {
                listUserInfo.add(new ArrayList<UserInfo>());
            }
        }
        return listUserInfo;
    }

    /**
     * visibleGroup picks the list the same way as loadVisibilityList's flag: true for the list
     * loaded as permissionCache, false for forbidCache.
     */
    public void saveTags(List<List<Long>> tags, boolean visibleGroup) {
        MicroblogVisibilityStore mPublichTagDao = new MicroblogVisibilityStore();
        mPublichTagDao.saveVisibilityList(tags, visibleGroup);
    }
}
