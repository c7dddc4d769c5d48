package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.ChatActivityJumpUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.bean.ChatLauncher;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.messageDisplay.ContentSupplierManager;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.viewmodel.sort.DraftSortKeyStrategy;
import com.nd.module_im.im.viewmodel.sort.EndTimeSortKeyStrategy;
import com.nd.module_im.im.viewmodel.sort.SortKeyStrategy;
import com.nd.module_im.im.viewmodel.sort.UpTimeSortKeyStrategy;
import com.nd.module_im.viewInterface.menu.ActionMenu;
import com.nd.module_im.viewInterface.menu.ConversationTopAction;
import com.nd.module_im.viewInterface.menu.DeleteAction;
import com.nd.module_im.viewInterface.menu.MarkReadAction;
import com.nd.module_im.viewInterface.menu.MenuAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * A row of the chat list for one conversation: its name and avatar (from the subclass), its last
 * message or draft with the time, the unread count and its place on top; a click opens the chat
 * page with the subclass's chat fragment, a long click offers read, top and delete.
 */
public abstract class BaseRecentConversation implements IRecentConversation {
    /**
     * The sort keys tried in turn, highest group first: end time, top time, then the last message or
     * draft; a subclass adds its own after them.
     */
    protected final List<SortKeyStrategy> mITopValueList = new ArrayList<SortKeyStrategy>(Arrays.asList(
            new EndTimeSortKeyStrategy(), new UpTimeSortKeyStrategy(), new DraftSortKeyStrategy()));

    @NonNull
    protected final IConversation mConversation;
    @NonNull
    protected final String mContactId;
    private long mSortValue = -1L;

    public BaseRecentConversation(@NonNull IConversation conversation, @NonNull String contactId) {
        mConversation = conversation;
        mContactId = contactId;
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    @NonNull
    @Override
    public String getConversationId() {
        return mConversation.getConversationId();
    }

    @Override
    public String getContactId() {
        return mContactId;
    }

    @Override
    public int getEntityGroupTypeValue() {
        return mConversation.getEntityGroupTypeValue();
    }

    /** The contact's name as a user's; untilResolved also emits the id that stands in for it until it is known. */
    @NonNull
    public Observable<CharSequence> getRealName(Context context, boolean untilResolved) {
        ContactCacheManagerProxy names = ContactCacheManagerProxy.getInstance();
        return untilResolved ? names.getDisplayName(ContactCacheType.USER, mContactId)
                : names.getDisplayNameExceptKey(ContactCacheType.USER, mContactId);
    }

    public abstract void showRealAvatar(ImageView imageView);

    /** The chat fragment the conversation opens in. */
    public abstract Class<? extends ChatFragment> getChatClass();

    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int heightInDp) {
        return getRealName(context, true);
    }

    @Override
    public void showAvatar(ImageView imageView) {
        showRealAvatar(imageView);
    }

    @Override
    public Observable<Integer> getUnreadCount() {
        return Observable.just(mConversation.getUnreadMessageAmount()).concatWith(mConversation.getUnreadCountObservable());
    }

    /** The draft when there is one, else the last message, with the time and the content the row shows. */
    @Override
    public Observable<ArrayMap<String, Object>> getLatestMsgInfo(final Context context, int emotionSize) {
        final int conversationType = mConversation.getEntityGroupTypeValue();
        Observable<ArrayMap<String, Object>> messageInfo = Observable.just(mConversation.getLatestMessage())
                .concatWith(mConversation.getLatestMsg())
                .switchMap(new Func1<ISDPMessage, Observable<ArrayMap<String, Object>>>() {
                    @Override
                    public Observable<ArrayMap<String, Object>> call(ISDPMessage message) {
                        if (message == null) {
                            return Observable.just(new ArrayMap<String, Object>());
                        }
                        return combineTimeAndContent(context, message, conversationType);
                    }
                });
        return Observable.combineLatest(getDraft(context, conversationType), messageInfo,
                new Func2<ArrayMap<String, Object>, ArrayMap<String, Object>, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> call(ArrayMap<String, Object> draft, ArrayMap<String, Object> message) {
                        return draft.isEmpty() ? message : draft;
                    }
                });
    }

    /** The message with its time ("time") and the content ("content") the row shows for it. */
    protected Observable<ArrayMap<String, Object>> combineTimeAndContent(Context context, final ISDPMessage message, int conversationType) {
        return Observable.combineLatest(MessageUtils.getTimeForMsg(message),
                ContentSupplierManager.INSTANCE.getSupplier(message).getContentForRecentConversationObservable(context, message, 0),
                new Func2<CharSequence, Pair<Boolean, CharSequence>, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> call(CharSequence time, Pair<Boolean, CharSequence> content) {
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("msg", message);
                        map.put("time", time);
                        map.put("content", content.second);
                        return map;
                    }
                });
    }

    /** Whether the row shows the last message's state (sending, failed, read). */
    protected Observable<Boolean> needHandleMessageState() {
        return Observable.just(true);
    }

    /** The draft ("draft", its "time" and the "content" the row shows); empty when there is none. */
    public Observable<ArrayMap<String, Object>> getDraft(final Context context, int conversationType) {
        return Observable.just(new Pair<IConversationExt_Draft, Boolean>(mConversation.getExtraInfo(IConversationExt_Draft.class), false))
                .concatWith(mConversation.getExtObservable(IConversationExt_Draft.class))
                .map(new Func1<Pair<IConversationExt_Draft, Boolean>, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> call(Pair<IConversationExt_Draft, Boolean> draftPair) {
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        IConversationExt_Draft draft = draftPair.first;
                        if (draft != null && !TextUtils.isEmpty(draft.getDraft())) {
                            map.put("draft", draft.getDraft());
                            map.put("time", MessageUtils.getMessageTime(draft.getDraftTime()));
                            map.put("content", draft.getDraft());
                        }
                        return map;
                    }
                });
    }

    @Override
    public Observable<Boolean> getLastMessageReadStatus(Context context, int emotionSize) {
        return Observable.just(false);
    }

    @Override
    public Observable<Pair<String, String>> getBigTitle() {
        return Observable.just(new Pair<>("", ""));
    }

    @Override
    public Observable<Long> getUpTime() {
        return Observable.just(ConversationUtils.getTopTime(mConversation))
                .concatWith(mConversation.getExtObservable(IConversationExt_Up.class)
                        .map(new Func1<Pair<IConversationExt_Up, Boolean>, Long>() {
                            @Override
                            public Long call(Pair<IConversationExt_Up, Boolean> upPair) {
                                return upPair.first == null || upPair.second ? 0L : upPair.first.getUpTime();
                            }
                        }));
    }

    /** Opens the chat page: through the host when it launches chats itself (a pad's two panes), else as a page. */
    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (context instanceof ChatLauncher.Launcher) {
            Bundle bundle = new Bundle();
            bundle.putString("contactId", mContactId);
            bundle.putString("conversationId", getConversationId());
            ((ChatLauncher.Launcher) context).launch(context, bundle, getChatClass());
            return;
        }
        Intent intent = ChatActivityJumpUtils.getInstance().getChatIntent(context, mContactId, getConversationId(), "", getChatClass());
        context.startActivity(intent);
    }

    @Override
    public boolean onLongClick(View view) {
        List<MenuAction> actions = new ArrayList<>();
        if (mConversation.getUnreadMessageAmount() > 0) {
            actions.add(new MarkReadAction(this));
        }
        actions.add(new ConversationTopAction(this));
        actions.add(new DeleteAction(this));
        ActionMenu.showMenu(view.getContext(), actions);
        return true;
    }

    @Override
    public void delete() {
        _IMManager.instance.removeConversation(getConversationId());
    }

    @Override
    public long getSortValue() {
        if (mSortValue == -1L) {
            mSortValue = 0;
            for (SortKeyStrategy strategy : mITopValueList) {
                long key = strategy.computeSortKey(this);
                if (key != 0) {
                    mSortValue = key;
                    break;
                }
            }
        }
        return mSortValue;
    }

    @Override
    public void updateSortValue(long sortValue) {
        mSortValue = sortValue;
    }

    @Override
    public int getItemType() {
        return RecentContactAdapter.VIEW_TYPE_NORMAL;
    }

    /** Higher sort values first. */
    @Override
    public int compareTo(@NonNull IRecentConversation other) {
        long mine = getSortValue();
        long theirs = other.getSortValue();
        return mine == theirs ? 0 : (mine > theirs ? -1 : 1);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
                && getConversationId().equals(((BaseRecentConversation) o).getConversationId());
    }

    @Override
    public int hashCode() {
        return getConversationId().hashCode();
    }
}
