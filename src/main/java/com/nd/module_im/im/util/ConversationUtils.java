/*
 * Static helpers over the IM SDK's conversation store: filtering the full conversation list down
 * to displayable ones, classifying conversations as subscription accounts, enterprise accounts or
 * agents, and combining those tests with the no-disturb state. Several list builders share one
 * pipeline: getAllConversations drops invalid entries through isValidConversation, then a
 * per-conversation predicate keeps the matches. Other helpers read and write conversation
 * extension data (drafts, @ mentions, pin times) and mark messages read on background threads. The
 * class keeps no state of its own and reads its data from the SDK managers.
 */
package com.nd.module_im.im.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.RxUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 会话辅助工具
 */

public final class ConversationUtils {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private ConversationUtils() {
    }

    /**
     * 判断会话是否开启免打扰
     *
     * @return boolean
     */
    public static boolean isNoDisturb(String groupId) {
        // Delegates to NoDisturbManager; despite the parameter name, the callers in this class
        // pass any conversation id, not only group ids.
        return NoDisturbManager.INSTANCE.isNoDisturb(groupId);
    }

    /**
     * @return 所有的可用的会话列表
     */
    public static List<IConversation> getAllConversations() {
        // Timing start for the debug log below, which reports the total count, elapsed
        // milliseconds and the kept count.
        long start = System.currentTimeMillis();
        List<IConversation> filerConversations = new ArrayList<>();
        List<IConversation> conversationList = _IMManager.instance.getAllConversations();
        for (IConversation IConversation : conversationList) {
            // A conversation is kept only if isValidConversation accepts it, so null entries,
            // entries with neither a latest message nor a draft, entries with no chatter entity
            // and a hidden file assistant are dropped.
            if (isValidConversation(IConversation)) {
                // 过滤掉有问题的会话
                filerConversations.add(IConversation);
            }
        }
        Logger.d("chatDebug", "filer conversations:" + conversationList.size() + ",used:" + (System.currentTimeMillis() - start) + ",valid:" + filerConversations.size());
        return filerConversations;
    }

    /**
     * 判断会话是否是订阅号
     */
    public static boolean isSubPsp(List<OfficialAccountDetail> subscribeList, String conversationId) {
        // Compares each account's conv_id against the id; an account with a null conv_id never
        // matches, while isEntPsp also skips empty ids.
        for (OfficialAccountDetail subscribePsp : subscribeList) {
            if (subscribePsp.getConv_id() != null && subscribePsp.getConv_id().equals(conversationId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回订阅号所有的最近会话
     */
    public static List<IConversation> getAllSubPspRecentConversation() {

        // The subscription-type accounts are fetched once from the PSP cache, then every valid
        // conversation is tested against that list, so the cost grows with conversations times
        // accounts.
        List<OfficialAccountDetail> subscribeList = PspCacheManager.getInstance().getPspByTag(OfficialAccountType.TYPE_SUB);
        List<IConversation> subPspConversationList = new ArrayList<>();
        List<IConversation> conversationList = ConversationUtils.getAllConversations();
        for (IConversation conversation : conversationList) {
            if (isSubPsp(subscribeList, conversation.getConversationId())) {
                subPspConversationList.add(conversation);
            }
        }
        return subPspConversationList;
    }

    /**
     * 返回企业定制账号所有的最近,且开启免打扰的会话
     */
    public static List<IConversation> getAllEntPspAndDisturbRecentConversation() {

        // Same pipeline as the subscription variant but with enterprise accounts, and a
        // conversation must also have no-disturb on; an enterprise account conversation that is
        // not muted is left out.
        List<OfficialAccountDetail> subscribeList = PspCacheManager.getInstance().getPspByTag(OfficialAccountType.TYPE_ENT);
        List<IConversation> subPspConversationList = new ArrayList<>();
        List<IConversation> conversationList = ConversationUtils.getAllConversations();
        for (IConversation conversation : conversationList) {
            if (isEntPspAndDisturb(subscribeList, conversation.getConversationId())) {
                subPspConversationList.add(conversation);
            }
        }
        return subPspConversationList;
    }

    /**
     * 判断会话是否是企业定制号
     */
    public static boolean isEntPsp(List<OfficialAccountDetail> subscribeList, String conversationId) {
        for (OfficialAccountDetail subscribePsp : subscribeList) {
            // Logs the account name and id for each account lacking a conv_id before skipping it;
            // an empty account list returns false.
            if(TextUtils.isEmpty(subscribePsp.getConv_id())){
                Logger.w("isEntPsp", "entpsp convid is null "+subscribePsp.getPsp_name()+" "+subscribePsp.getPsp_id());
                continue;
            }
            if (subscribePsp.getConv_id().equals(conversationId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断会话是否是企业定制号 & 免打扰开启
     */
    public static boolean isEntPspAndDisturb(List<OfficialAccountDetail> subscribeList, String conversationId) {
        // Short-circuits: the no-disturb lookup runs only for conversations found in the
        // enterprise account list.
        return isEntPsp(subscribeList, conversationId) && isNoDisturb(conversationId);
    }

    /**
     * 判断会话是否是企业定制号 & 免打扰开启
     */
    public static boolean isEntPspAndDisturb(String typeValue, String conversationId) {
        // Used when the account type is already known as a string: it compares against TYPE_ENT's
        // value instead of scanning an account list, so a null or other typeValue yields false.
        if (OfficialAccountType.TYPE_ENT.getValue().equals(typeValue)) {
            return isNoDisturb(conversationId);
        } else {
            return false;
        }
    }

    /**
     * 返回所有的代理账号，且开启免打扰的会话列表
     */
    public static List<IConversation> getAllAgentAndDisturbRecentConversation() {
        // Unlike the PSP variants, no account list is needed: agent status comes from each
        // conversation's chatter entity.
        List<IConversation> subPspConversationList = new ArrayList<>();
        List<IConversation> conversationList = ConversationUtils.getAllConversations();
        for (IConversation conversation : conversationList) {
            if (isAgentAndDisturb(conversation)) {
                subPspConversationList.add(conversation);
            }
        }
        return subPspConversationList;
    }

    /**
     * 是否是agent会话
     */
    public static boolean isAgent(MessageEntity entity) {
        // True only for the four agent entity kinds; a null entity returns false rather than
        // throwing.
        if (entity != null &&
                (
                        entity.equals(MessageEntity.APP_AGENT) ||
                                entity.equals(MessageEntity.FRIEND_AGENT) ||
                                entity.equals(MessageEntity.GROUP_AGENT) ||
                                entity.equals(MessageEntity.PSP_AGENT)
                )
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是agent会话，并且判断是否开启免打扰
     */
    public static boolean isAgentAndDisturb(IConversation conversation) {
        // The conversation must be non-null, since its entity and id are read from it directly.
        return isAgent(conversation.getChatterEntity()) && isNoDisturb(conversation.getConversationId());
    }

    /**
     * 判断是否是agent类型的会话，并且开启免打扰
     */
    public static boolean isAgentAndDisturb(MessageEntity messageEntity, String conversationId) {
        return isAgent(messageEntity) && isNoDisturb(conversationId);
    }

    /**
     * Linear search of the SDK's full conversation list, not filtered by isValidConversation; null
     * items and items with empty ids are skipped and the first id match is returned. An empty
     * conversationId returns null without touching the SDK.
     */
    public static IConversation getConversationFromCache(String conversationId) {
        IConversation conversation = null;
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        List<IConversation> iConversations = _IMManager.instance.getAllConversations();
        for (IConversation item : iConversations) {
            if (item != null && !TextUtils.isEmpty(item.getConversationId())) {
                if (conversationId.equals(item.getConversationId())) {
                    conversation = item;
                    return conversation;
                }
            }
        }
        return null;
    }

    /**
     * 是否是群会话
     */
    public static boolean isGroupConversation(IConversation conv) {
        // Compares the conversation's entity group type value with GROUP's; a null conversation
        // yields false.
        return conv != null && (EntityGroupType.GROUP.getValue() == conv.getEntityGroupTypeValue());
    }

    /**
     * 判断会话是否是群会话
     *
     * @param conversationId 会话id
     */
    public static boolean isGroupConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }

        // Uses the SDK's direct lookup instead of scanning the list; a null result is handled by
        // the overload, which returns false.
        IConversation conv = _IMManager.instance.getConversation(conversationId);
        return isGroupConversation(conv);
    }

    /**
     * 判断是否是可用的会话
     *
     * @param IConversation 会话
     */
    public static boolean isValidConversation(IConversation IConversation) {
        // Starts false, so each rejected case below only logs and falls through. A conversation
        // with no latest message still counts when it has a non-empty draft.
        boolean res = false;
        if (IConversation == null) {
            Logger.w("chat", "invalid Conversation：" + " null conversation");
        } else if (IConversation.getLatestMessage() == null && TextUtils.isEmpty(getDraft(IConversation))) {
            Logger.w("chat", "invalid Conversation：" + " null latest message:" + IConversation.getChatterURI() + "," + IConversation.getConversationId());
        } else {
            MessageEntity entity = IConversation.getChatterEntity();
            if (entity == null) {
                Logger.w("chat", "invalid Conversation：" + " null MessageEntity:" + IConversation.getChatterURI() + "," + IConversation.getConversationId());
            } else {
                // The file assistant is valid only when the chat list page makes it visible; every
                // other non-null entity is valid.
                if (entity == MessageEntity.FILE_ASSISTANT) {//文件助手
                    res = CompPage_ChatList.isFileAideVisible();
                } else {
                    res = true;
                }
            }
        }
        return res;
    }

    public static void setAllMessageRead(final String conversationId) {
        // Runs on RxUtils' fixed thread pool, so the lookup and read-marking happen off the
        // calling thread and the method returns before the work finishes; a null conversation is
        // skipped.
        RxUtils.startActionWithFixedThreadPool(new Action0() {
            @Override
            public void call() {
                IConversation conv = _IMManager.instance.getConversation(conversationId);
                if (conv != null) {
                    conv.setAllMessagesRead();
                }
            }
        });
    }

    public static void setAllConversationRead() {

        // Marks every conversation in the SDK's list read on Schedulers.io; the caller is not
        // blocked and gets no result back.
        Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                markAllRead(subscriber);
            }

            private void markAllRead(Subscriber<? super Void> subscriber) {
                List<IConversation> conversationList = _IMManager.instance.getAllConversations();
                for (IConversation conversation : conversationList) {
                    // Null entries in the SDK list are skipped; onCompleted fires only after the
                    // whole loop.
                    if (conversation != null) {
                        conversation.setAllMessagesRead();
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        handleResult(aVoid);
                    }

                    private void handleResult(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable e) {

                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }

    /***
     * 得到所有的代理会话
     */
    public static List<IConversation> getAllAgentConversations() {
        // Returns the SDK's agent list directly, without the validity filter that
        // getAllConversations applies.
        return _IMManager.instance.getAllAgentConversation();
    }

    public static boolean isConversationWithAtExtInfo(String conversationId) {
        // True only when the conversation exists and its @ extension holds at least one @ message;
        // a missing conversation or extension gives false.
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if (conversation != null) {
            IConversationExt_At iConversationExtAt = conversation.getExtraInfo(IConversationExt_At.class);
            if (iConversationExtAt != null && !iConversationExtAt.getAtMsgList().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // 获取草稿
    public static String getDraft(IConversation iConversation) {
        // A null conversation or one without a draft extension yields null, which
        // isValidConversation treats like an empty draft through TextUtils.isEmpty.
        if (null == iConversation) {//null 草稿为null
            return null;
        }
        IConversationExt_Draft iConversationExtDraft = iConversation.getExtraInfo(IConversationExt_Draft.class);
        return iConversationExtDraft == null ? null : iConversationExtDraft.getDraft();
    }

    /**
     * 获取psp的置顶时间
     *
     * @return 置顶时间
     */
    public static long getPspMessageTopTime(@Nullable IConversation conversation) {
        // Defaults to 0 when the conversation or its end-time extension is absent; otherwise
        // returns the stored end time unchanged.
        long topTime = 0;
        if (conversation != null) {
            IConversationExt_EndTime endTime = conversation.getExtraInfo(IConversationExt_EndTime.class);
            if (endTime != null) {
                topTime = endTime.getEndTime();
            }
        }

        return topTime;
    }

    /**
     * 获取置顶时间
     */
    public static long getTopTime(@Nullable IConversation conversation) {
        // A 0 result means not pinned: a null conversation, a missing extension or a pin cleared
        // with setTopTime(0) all read as 0, and switchTopTime relies on this.
        long upTime = 0;
        if (conversation != null) {
            IConversationExt_Up ext = conversation.getExtraInfo(IConversationExt_Up.class);
            if (ext != null) {
                upTime = ext.getUpTime();
            }
        }
        return upTime;
    }

    public static void switchTopTime(IConversation conv, boolean isTop) {
        // Acts only on a state change: pinning an already pinned conversation, or unpinning one
        // whose time is 0, fires no analytics event and writes nothing. Pinning stores the current
        // time in milliseconds, so a later pin carries a larger value.
        if (isTop) {
            if (getTopTime(conv) == 0) {
                EventAspect.triggerEvent("IM_home_news", "置顶");
                //置顶
                setTopTime(System.currentTimeMillis(), conv);

            }
        } else {
            if (getTopTime(conv) > 0) {
                //取消置顶
                EventAspect.triggerEvent("IM_home_news", "取消置顶");
                setTopTime(0, conv);
            }
        }
    }

    public static void setTopTime(long top, IConversation conversation) {
        // Writes only when the conversation already has an up-time extension, otherwise the call
        // does nothing; the conversation must be non-null. The changed extension is handed back
        // through saveOrUpdateExtraInfo.
        IConversationExt_Up ext = conversation.getExtraInfo(IConversationExt_Up.class);
        if (ext != null) {
            ext.setUpTime(top);
            conversation.saveOrUpdateExtraInfo(ext);
        }
    }

}
