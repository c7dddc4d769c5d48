/*
 * Answers whether a given uid is a member of a conversation. The event data supplies
 * conversationId and uid, the check runs on an IO thread, and the answer is sent through
 * IMComponent.notifyUidInConversation instead of being returned. Group conversations are checked
 * against the locally cached group first and then by refreshing the member by uid; one-to-one
 * conversations compare the uid with the two participants. When the conversation is not loaded,
 * the entity group stored under the conversation id decides which check applies. Unknown types and
 * any exception report false.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.entityGroup.EntityGroup;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroup;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroupCom;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 校验用户是否在会话 event
 */
public class ReceiveEvent_CheckUidInConversation extends ReceiveEvent_Base {

    private static final String EVENT_CHECK_UID_IN_CONVERSATION = "im_event_check_conversation_member_request";
    private static final String CHECK_UID_IN_CONVERSATION = "checkUidInConversation";
    private static final String PARAM_CONVID = "conversationId";
    private static final String PARAM_UID = "uid";

    public ReceiveEvent_CheckUidInConversation() {
        // false is the synchronous flag kept by the base class; the result is delivered later
        // through a notification.
        super(EVENT_CHECK_UID_IN_CONVERSATION, CHECK_UID_IN_CONVERSATION, false);
    }

    /**
     * groupId must parse as a long. Otherwise NumberFormatException reaches the Observable's catch
     * and the uid is reported as not a member.
     */
    private boolean uidInGroup(String uid, String groupId) {
        long gId = Long.parseLong(groupId);
        // The local group cache is tried first; GroupMember.reflashGroupMember is called only when
        // the group is missing there or lacks this uid.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gId);
        if(group != null && group.getGroupMemberByUid(uid) != null) {
            return true;
        }

        GroupMember member = GroupMember.reflashGroupMember(gId, uid);
        if(member != null) {
            return true;
        }
        return false;
    }

    /**
     * True when uid equals either participant; member1 must not be null, since equals is called on
     * it.
     */
    private boolean uidInP2P(String uid, String member1, String member2) {
        if(member1.equals(uid) || member2.equals(uid)) {
            return true;
        }

        return false;
    }

    /**
     * Both keys must be present and conversationId must be non-empty. Any missing value is logged
     * and returns before a notification is sent; the uid value is not checked for emptiness.
     */
    private MapScriptable checkUidInConversation(final Context context, MapScriptable data) {
        if(!data.containsKey(PARAM_CONVID)) {
            Logger.e("CheckUidInConversation", "no convid");
            return null;
        }

        if(!data.containsKey(PARAM_UID)) {
            Logger.e("CheckUidInConversation", "no uid");
            return null;
        }

        // Both values are cast to String, so a non-string value throws ClassCastException here,
        // before any notification.
        final String convId = (String)data.get(PARAM_CONVID);
        final String uri = (String)data.get(PARAM_UID);
        if(TextUtils.isEmpty(convId)) {
            Logger.e("CheckUidInConversation", "convId is empty");
            return null;
        }

        // subscribeOn(Schedulers.io()) runs the lookups, including a possible member refresh, off
        // the calling thread. With no observeOn, onNext and onError also run on that IO thread, so
        // notifyUidInConversation is called from it.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try{
                    IConversation conv = _IMManager.instance.getConversation(convId);
                    if(conv != null) {
                        // For a group conversation the chatter URI is used as the group id; if it
                        // is empty, the entity group stored under the conversation id supplies it.
                        // If neither has one, parsing the id fails and false is reported.
                        if(ConversationUtils.isGroupConversation(conv)) {
                            String chatter = conv.getChatterURI();
                            if(TextUtils.isEmpty(chatter)) {
                                EntityGroup entity = EntityGroupCom.getEntityGroup(convId);
                                if(entity != null) {
                                    chatter = entity.getGroupId();
                                }
                            }

                            subscriber.onNext(uidInGroup(uri, chatter));
                        }
                        else {
                            // In a one-to-one conversation the participants are the chatter and
                            // the current user. For example, with chatter "1001" and own uri
                            // "1002", uid "1002" gives true and uid "1003" gives false.
                            String ownUri = IMGlobalVariable.getCurrentUri();
                            subscriber.onNext(uidInP2P(uri, conv.getChatterURI(), ownUri));
                        }
                    }
                    else {
                        // When the conversation is not loaded locally, the entity group type
                        // selects the group or one-to-one check. A missing entity group, a missing
                        // P2P record or any other type reports false.
                        EntityGroup group = EntityGroupCom.getEntityGroup(convId);
                        if(group != null) {
                            if(group.getEntityGroupType() == EntityGroupType.GROUP.getValue()) {
                                subscriber.onNext(uidInGroup(uri, group.getGroupId()));
                            }
                            else if(group.getEntityGroupType() == EntityGroupType.P2P.getValue()) {
                                P2PEntityGroup p2p = P2PEntityGroupCom.getP2PEntityGroupByConversation(convId);
                                if(p2p != null) {
                                    subscriber.onNext(uidInP2P(uri, p2p.getMember1(), p2p.getMember2()));
                                }
                                else {
                                    subscriber.onNext(false);
                                }
                            }
                            else {
                                subscriber.onNext(false);
                            }
                        }
                        else {
                            subscriber.onNext(false);
                        }
                    }

                } catch (Exception e) {
                    // The catch sends onError, which the subscriber turns into a false
                    // notification.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Logger.e("CheckUidInConversation", throwable.getLocalizedMessage() + " " + throwable.getMessage());
                // Every lookup path either emits a Boolean or fails into here, so once the checks
                // start the caller always gets an answer.
                IMComponent.notifyUidInConversation(context, convId, uri, false);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                IMComponent.notifyUidInConversation(context, convId, uri, aBoolean);
            }
        });

        // Always returns null; the answer reaches the caller only through notifyUidInConversation.
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        return checkUidInConversation(context, data);
    }
}
