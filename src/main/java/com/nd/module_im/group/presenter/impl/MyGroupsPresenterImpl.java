/*
 * Loads the user's groups for display, either every joined group or only groups that have a
 * conversation, and passes the plain Group lists to the view. Each loader runs its SDK read on the
 * io scheduler and delivers on the main thread through setMyGroupsData. Because both lists share
 * that one callback, the later result replaces the earlier. Each loader cancels its own previous
 * run, and quit cancels both.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.group.presenter.IMyGroupsPresenter;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyGroupsPresenterImpl implements IMyGroupsPresenter {

    private IMyGroupsView mView;
    /**
     * Each subscription field holds only the latest run of its loader.
     */
    private Subscription mGetMyGroupListSub;
    private Subscription mGetRecentGroupListSub;
    public MyGroupsPresenterImpl(IMyGroupsView view) {
        mView = view;
    }

    @Override
    public void getMyGroupsList() {
        if (mGetMyGroupListSub != null) {
            mGetMyGroupListSub.unsubscribe();
        }
        mGetMyGroupListSub = Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                // Whatever list getGroupList returns goes straight to the view, with no filtering
                // or sorting.
                subscriber.onNext(_IMManager.instance.getMyGroups().getGroupList());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Group>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the view is not told and keeps its previous
                        // data.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Group> groups) {
                        mView.setMyGroupsData(groups);
                    }
                });
    }

    @Override
    public void getRecentGroupList() {
        if (mGetRecentGroupListSub != null) {
            mGetRecentGroupListSub.unsubscribe();
        }
        mGetRecentGroupListSub = Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                List<IConversation> convList = _IMManager.instance.getAllConversations();
                List<Group> groupList = new ArrayList<>();
                // Walks all conversations in SDK order and keeps only group chats, with no sort
                // and no latest-message check, so a conversation's position decides where its
                // group appears.
                for (IConversation conv : convList){
                    if (conv.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
                        long groupId = StringUtils.getLong(conv.getChatterURI());
                        // A conversation whose id matches no local group is logged and left out,
                        // so the result can be shorter than the number of group conversations.
                        Group group = MyGroups.getInstance().getLocalGroupByGid(groupId);
                        if (group != null) {
                            groupList.add(group);
                        } else {
                            //删除的群聊
                            Logger.e("getRecentGroupList ", "group not exist when conv has it " + groupId);
                        }
                    }
                }
                subscriber.onNext(groupList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Group>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Group> groups) {
                        mView.setMyGroupsData(groups);
                    }
                });
    }

    @Override
    public void quit() {
        // Unlike LoadRecentGroupPresenter.quit, the view reference is kept here, so a load started
        // afterwards still reports to it.
        if (mGetMyGroupListSub != null) {
            mGetMyGroupListSub.unsubscribe();
        }
        if (mGetRecentGroupListSub != null) {
            mGetRecentGroupListSub.unsubscribe();
        }
    }
}
