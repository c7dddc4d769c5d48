package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.messageDisplay.ContentSupplierManager;
import com.nd.module_im.im.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * A row of the chat list that folds several conversations into one (do-not-disturb agents,
 * official accounts, a community's groups): it shows the newest of them, mLastConversation,
 * and the unread messages of them all.
 */
public abstract class FoldedRecentConversation implements IRecentConversation {
    /** The newest of the folded conversations; the subclass sets it as they change. */
    protected IConversation mLastConversation;

    /** The folded conversations, newest first, again each time they change. */
    protected abstract Observable<List<IConversation>> getConversationsObservable();

    /** The folded conversations, for the page that lists them. */
    public Observable<List<IConversation>> getFoldedConversations() {
        return getConversationsObservable();
    }

    /** All the user's conversations, again each time they change. */
    protected Observable<List<IConversation>> getAllConversationObservables() {
        return _IMManager.instance.getObservableConversations();
    }

    @Override
    public IConversation getConversation() {
        return mLastConversation;
    }

    /** The chat of the newest folded conversation; null while there is none. */
    @Override
    public Class<? extends ChatFragment> getChatClass() {
        try {
            return mLastConversation == null ? null
                    : new RecentConversationFactory().create(mLastConversation).getChatClass();
        } catch (RecentConversationFactory.CreateRecentConversationException e) {
            return null;
        }
    }

    @NonNull
    @Override
    public String getConversationId() {
        return getClass().getName();
    }

    @Override
    public String getContactId() {
        return mLastConversation == null ? "" : mLastConversation.getChatterURI();
    }

    @Override
    public int getEntityGroupTypeValue() {
        return mLastConversation == null ? 0 : mLastConversation.getEntityGroupTypeValue();
    }

    /** The newest folded conversation's last message, its time and content. */
    @Override
    public Observable<ArrayMap<String, Object>> getLatestMsgInfo(final Context context, int emotionSize) {
        return getConversationsObservable().map(new Func1<List<IConversation>, ISDPMessage>() {
            @Override
            public ISDPMessage call(List<IConversation> conversations) {
                return conversations.isEmpty() ? null : conversations.get(0).getLatestMessage();
            }
        }).switchMap(new Func1<ISDPMessage, Observable<ArrayMap<String, Object>>>() {
            @Override
            public Observable<ArrayMap<String, Object>> call(final ISDPMessage message) {
                if (message == null) {
                    return Observable.just(new ArrayMap<String, Object>());
                }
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
        });
    }

    /** The unread messages of all the folded conversations. */
    @Override
    public Observable<Integer> getUnreadCount() {
        return getConversationsObservable().switchMap(new Func1<List<IConversation>, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(List<IConversation> conversations) {
                if (conversations.isEmpty()) {
                    return Observable.just(0);
                }
                List<Observable<Integer>> counts = new ArrayList<>();
                for (IConversation conversation : conversations) {
                    counts.add(Observable.just(conversation.getUnreadMessageAmount()).concatWith(conversation.getUnreadCountObservable()));
                }
                return Observable.combineLatest(counts, new FuncN<Integer>() {
                    @Override
                    public Integer call(Object... args) {
                        int sum = 0;
                        for (Object count : args) {
                            sum += (Integer) count;
                        }
                        return sum;
                    }
                });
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
    public long getSortValue() {
        return mLastConversation == null ? 0 : mLastConversation.getLastMsgTime() >> 32;
    }

    @Override
    public void updateSortValue(long sortValue) {
    }

    @Override
    public int getItemType() {
        return RecentContactAdapter.VIEW_TYPE_NORMAL;
    }

    @Override
    public int compareTo(@NonNull IRecentConversation other) {
        long mine = getSortValue();
        long theirs = other.getSortValue();
        return mine == theirs ? 0 : (mine > theirs ? -1 : 1);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
