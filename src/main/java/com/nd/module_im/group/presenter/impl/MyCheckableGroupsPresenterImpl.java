/*
 * Loads the user's groups for a selection screen, either all joined groups or only groups that
 * have a conversation, and hands them to the view as checkable items. Both loaders read from the
 * IM SDK on the io scheduler, wrap the groups with getCheckableGroupInfo from the base class and
 * deliver on the main thread. Each loader keeps its own subscription and cancels its previous run;
 * quit cancels both.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.group.bean.GroupItem;
import com.nd.module_im.group.presenter.ICheckableMyGroupsPresenter;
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

public class MyCheckableGroupsPresenterImpl extends BaseSelGroupPresenter implements ICheckableMyGroupsPresenter {

    private IMyGroupsView mView;
    /**
     * Both loaders report through the same setMyGroupsData callback, so when both run, whichever
     * finishes later replaces the other's list in the view.
     */
    private Subscription mGetMyGroupListSub;
    private Subscription mGetRecentGroupListSub;
    public MyCheckableGroupsPresenterImpl(IMyGroupsView view, int checkType, String
            fromId, boolean isCreateGroup) {
        super(checkType, fromId, isCreateGroup);
        mView = view;
    }

    @Override
    public void getMyGroupsList() {
        if (mGetMyGroupListSub != null) {
            mGetMyGroupListSub.unsubscribe();
        }
        mGetMyGroupListSub = Observable.create(new Observable.OnSubscribe<List<GroupItem>>() {
            @Override
            public void call(Subscriber<? super List<GroupItem>> subscriber) {
                // The complete joined-group list, in the order the SDK returns it.
                List<Group> list = _IMManager.instance.getMyGroups().getGroupList();
                subscriber.onNext(getCheckableGroupInfo(list));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed; the view gets no callback and keeps whatever
                        // list it showed before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<GroupItem> groups) {
                        mView.setMyGroupsData(groups);
                    }
                });
    }

    @Override
    public void getRecentGroupList() {
        if (mGetRecentGroupListSub != null) {
            mGetRecentGroupListSub.unsubscribe();
        }
        mGetRecentGroupListSub = Observable.create(new Observable.OnSubscribe<List<GroupItem>>() {
            @Override
            public void call(Subscriber<? super List<GroupItem>> subscriber) {
                List<IConversation> convList = _IMManager.instance.getAllConversations();
                List<Group> groupList = new ArrayList<>();
                // Keeps conversations in the SDK's order; unlike LoadRecentGroupPresenter there is
                // no sort and no latest-message check, so a group conversation without messages is
                // still listed.
                for (IConversation conv : convList){
                    if (conv.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
                        long groupId = StringUtils.getLong(conv.getChatterURI());
                        // A conversation whose group is not known locally is logged and skipped
                        // instead of failing the whole load.
                        Group group = MyGroups.getInstance().getLocalGroupByGid(groupId);
                        if (group != null) {
                            groupList.add(group);
                        } else {
                            //删除的群聊
                            Logger.e("getRecentGroupList ", "group not exist when conv has it " + groupId);
                        }
                    }
                }
                subscriber.onNext(getCheckableGroupInfo(groupList));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<GroupItem> groups) {
                        mView.setMyGroupsData(groups);
                    }
                });
    }

    @Override
    public void quit() {
        // Cancels both loads but keeps the view reference, so a load started afterwards still
        // reports to it.
        if (mGetMyGroupListSub != null) {
            mGetMyGroupListSub.unsubscribe();
        }
        if (mGetRecentGroupListSub != null) {
            mGetRecentGroupListSub.unsubscribe();
        }
    }
}
