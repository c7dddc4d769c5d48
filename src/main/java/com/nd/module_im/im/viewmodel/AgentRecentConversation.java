/*
 * Stands for one folded chat-list row that gathers every conversation
 * ConversationUtils.isAgentAndDisturb accepts, under one constant id. getConversationsObservable
 * keeps the matching conversations, sorts them and records the first as mLastConversation, and
 * getSortValue falls back on that conversation's last message time. Pin state lives in a
 * FoldedTopStore keyed by the constant id. getUpTime, the sort-key strategy and the Top action in
 * the long-press menu all share that one store.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.activity.AgentActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.sort.ValueSortKeyStrategy;
import com.nd.module_im.viewInterface.folded.FoldedTopStore;
import com.nd.module_im.viewInterface.menu.ActionMenu;
import com.nd.module_im.viewInterface.menu.DeleteAction;
import com.nd.module_im.viewInterface.menu.MenuAction;
import com.nd.module_im.viewInterface.menu.TopAction;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AgentRecentConversation extends FoldedRecentConversation {

    private ValueSortKeyStrategy sortValueSource;
    private FoldedTopStore upTimeSource;

    /**
     * -1 marks the sort value as not yet computed. Any other value, including 0, is returned as-is
     * by getSortValue until updateSortValue replaces it.
     */
    private long sortValue = -1L;

    public AgentRecentConversation(IConversation conversation) {
        this.mLastConversation = conversation;
        // The store is created first because the strategy is built around it. Both depend on the
        // constant id from getConversationId.
        upTimeSource = new FoldedTopStore(getConversationId());
        sortValueSource = new ValueSortKeyStrategy(upTimeSource);
    }

    @NonNull
    @Override
    public String getConversationId() {
        // The id is the same for every instance, so all instances share one pin store and compare
        // equal (see equals).
        return "Agent_Folded_Recent_Conversation";
    }

    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int heightInDp) {
        return Observable.just(context.getString(R.string.im_chat_agent_notification_group));
    }

    @Override
    public void showAvatar(ImageView imageView) {
        NDAvatarLoader.with(imageView.getContext())
                .urlFactory(new UrlFactory() {
                    @Override
                    public String getUrl(String s, int i) {
                        return "drawable://" + R.drawable.chat_system_icon_agency;
                    }

                    @Override
                    public String getId() {
                        return "drawable_avatar_resId";
                    }
                }).into(imageView);
    }

    @Override
    public Observable<Long> getUpTime() {
        return upTimeSource.observeTopTimeChanges();
    }

    @Override
    public void onClick(View view) {
        AgentActivity.start(view.getContext());
    }

    @Override
    public void clickAvatar(View view) {
        //nothing happen
    }

    @Override
    public boolean onLongClick(View view) {

        List<MenuAction> actions = new ArrayList<>();
        actions.add(new TopAction(upTimeSource));
        actions.add(new DeleteAction(this));

        ActionMenu.showMenu(view.getContext(), actions);
        return true;
    }

    @Override
    public void delete() {
        // Removes every agent-and-disturb conversation, not only mLastConversation, on an io
        // scheduler. The source emits no items, only completion, so the onNext action never runs.
        // Errors are printed and otherwise dropped.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                List<IConversation> agentAndDisturbRecentConversation = ConversationUtils.getAllAgentAndDisturbRecentConversation();
                for (IConversation conversation : agentAndDisturbRecentConversation) {
                    _IMManager.instance.removeConversation(conversation.getConversationId());
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //empty
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void updateSortValue(long sortValue) {
        this.sortValue = sortValue;
    }

    @Override

    public long getSortValue() {
        if (sortValue != -1L) {
            return sortValue;
        }

        // The key is computed once and then cached. If the strategy returns 0 or less, the
        // fallback is the last message time shifted right by 32 bits, which keeps only its high
        // word. For example, 0x0000000500000000 gives a sort value of 5.
        long value = sortValueSource.computeSortKey(this);
        if (value > 0) {
            sortValue = value;
        } else {
            sortValue = (mLastConversation.getLastMsgTime() >> 32);
        }

        return sortValue;
    }

    @Override
    protected Observable<List<IConversation>> getConversationsObservable() {
        return getAllConversationObservables().map(new Func1<List<IConversation>, List<IConversation>>() {
            @Override
            public List<IConversation> call(List<IConversation> conversationList) {
                List<IConversation> conversations = new ArrayList<>();
                for (IConversation conversation : conversationList) {
                    if (ConversationUtils.isAgentAndDisturb(conversation)) {
                        conversations.add(conversation);
                    }
                }
                // Sorts by IConversation's natural order, so element 0, stored as
                // mLastConversation below, is whichever matching conversation that order puts
                // first.
                Collections.sort(conversations);

                return conversations;
            }
        }).filter(new Func1<List<IConversation>, Boolean>() {
            @Override
            public Boolean call(List<IConversation> conversations) {
                return !conversations.isEmpty();
            }
        }).doOnNext(new Action1<List<IConversation>>() {
            @Override
            public void call(List<IConversation> conversations) {
                mLastConversation = conversations.get(0);
            }
        });

    }

    @Override
    public boolean equals(Object obj) {
        // Any two instances are equal whatever conversation they wrap, which matches the shared
        // constant id.
        return obj instanceof AgentRecentConversation;
    }
}
