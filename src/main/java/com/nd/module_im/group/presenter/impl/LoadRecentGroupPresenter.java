/*
 * Keeps the view supplied with the user's recent group chats, newest first, by listening to the IM
 * SDK's live conversation stream. loadGroup starts one subscription that samples the stream, turns
 * each conversation list into a sorted list of local groups, drops repeats and delivers on the
 * main thread. quit stops it and detaches the view, so the presenter is not used after that.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.group.presenter.ILoadGroupPresenter;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LoadRecentGroupPresenter implements ILoadGroupPresenter {

    private IView mView;
    /**
     * The single active conversation subscription; replaced on every loadGroup call.
     */
    private Subscription mLoadSub;

    public LoadRecentGroupPresenter(IView view) {
        mView = view;
    }

    @Override
    public void loadGroup() {
        // Cancels the earlier stream so repeated loadGroup calls never leave two subscriptions
        // feeding the view.
        if (mLoadSub != null) {
            mLoadSub.unsubscribe();
        }
        // sample passes on only the latest conversation list in each 500 ms window and, by
        // default, moves the work onto RxJava's computation scheduler, where the map runs.
        mLoadSub = _IMManager.instance.getObservableConversations()
                .sample(500, TimeUnit.MILLISECONDS)
                .map(new Func1<List<IConversation>, List<Group>>() {
                    @Override
                    public List<Group> call(List<IConversation> list) {
                        List<IConversation> convList = new ArrayList<>();
                        for (IConversation conv : list) {
                            // Keeps a conversation only if it is a group chat, has a latest
                            // message and its id, parsed from the chatter URI, matches a locally
                            // known group.
                            if (conv.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
                                if (conv.getLatestMessage() != null) {
                                    long groupId = StringUtils.getLong(conv.getChatterURI());
                                    //过滤出本地存在的只包含群聊的会话
                                    if (MyGroups.getInstance().getLocalGroupByGid(groupId) != null){
                                        convList.add(conv);
                                    }
                                }
                            }
                        }
                        //会话列表按时间排序
                        Collections.sort(convList,  new Comparator<IConversation>() {
                            @Override
                            public int compare(IConversation lhs, IConversation rhs) {
                                // Sorts by last message time descending: for times 200 and 100
                                // this returns -1, so 200 comes first; equal times keep their
                                // order because Collections.sort is stable.
                                return lhs.getLastMsgTime() > rhs.getLastMsgTime() ? -1
                                        : (lhs.getLastMsgTime() < rhs.getLastMsgTime() ? 1 : 0);
                            }
                        });
                        //会话列表转换为群聊列表
                        List<Group> groupList = new ArrayList<>();
                        for (IConversation conv : convList){
                            long groupId = StringUtils.getLong(conv.getChatterURI());
                            Group group = MyGroups.getInstance().getLocalGroupByGid(groupId);
                            // The first loop already checked that the group exists, so this branch
                            // is reached only if the local group vanished between the two lookups.
                            if (group != null) {
                                groupList.add(group);
                            } else {
                                //删除的群聊
                                Logger.e("getRecentGroupList ", "group not exist when conv has it " + groupId);
                            }
                        }
                        // distinctUntilChanged then compares this list with the previous one via
                        // List.equals, so a sample yielding the same groups in the same order is
                        // not sent to the view.
                        return groupList;
                    }
                })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Group>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An error ends the subscription; loadGroup has to be called again to
                        // resume updates.
                        mView.onLoadGroupFaild(e);
                    }

                    @Override
                    public void onNext(List<Group> groups) {
                        mView.onLoadGroupSuces(groups);
                    }
                });
    }

    @Override
    public void quit() {
        if (mLoadSub != null) {
            mLoadSub.unsubscribe();
        }
        mView = null;
    }
}
