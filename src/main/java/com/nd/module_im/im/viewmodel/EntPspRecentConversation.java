/*
 * Folded entry that represents, as one row, all conversations ConversationUtils.isEntPspAndDisturb
 * accepts against the enterprise service accounts. The constructor needs the newest such
 * conversation and builds a FoldedTopStore keyed by the fixed conversation id. That store supplies
 * getUpTime and also feeds the ValueSortKeyStrategy behind getSortValue.
 * getConversationsObservable keeps mLastConversation pointing at the newest matching conversation.
 * Long-press offers pin and delete, and delete removes every matching conversation on an IO
 * thread.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.activity.EntPspActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.viewInterface.folded.FoldedTopStore;
import com.nd.module_im.viewInterface.menu.ActionMenu;
import com.nd.module_im.viewInterface.menu.DeleteAction;
import com.nd.module_im.viewInterface.menu.MenuAction;
import com.nd.module_im.viewInterface.menu.TopAction;
import com.nd.module_im.im.viewmodel.sort.ValueSortKeyStrategy;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 企业服务号聊天入口
 */
public class EntPspRecentConversation extends FoldedRecentConversation {
    private FoldedTopStore conversationTimeSource;
    private ValueSortKeyStrategy sortValueCalculator;
    /**
     * Cached sort value; -1 means not computed yet, and getSortValue fills it on its first call.
     */
    private long sortValue = -1;

    /**
     * lastConversation must be non-null, since getSortValue can read its last message time before
     * the stream has replaced it.
     */
    public EntPspRecentConversation(IConversation lastConversation) {
        this.mLastConversation = lastConversation;
        // The store is keyed by the fixed id from getConversationId, so the pin state belongs to
        // that id rather than to any single conversation.
        conversationTimeSource = new FoldedTopStore(getConversationId());
        sortValueCalculator = new ValueSortKeyStrategy(conversationTimeSource);
    }

    @NonNull
    @Override
    public String getConversationId() {
        return "Ent_Psp_Folded_Recent_Conversation";
    }

    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int flags) {
        return Observable.just(context.getString(R.string.im_chat_ent_psp_group));
    }

    @Override
    public void showAvatar(ImageView avatarImg) {
        NDAvatarLoader.with(avatarImg.getContext())
            .urlFactory(new UrlFactory() {
                @Override
                public String getId() {
                    return "drawable_avatar_resId";
                }

                @Override
                public String getUrl(String s, int i) {
                    return "drawable://" + R.drawable.chat_system_icon_application;
                }
            })
            .into(avatarImg);
    }

    /**
     * Delegates to the store built in the constructor, which is the same store TopAction receives
     * on long-press.
     */
    @Override
    public Observable<Long> getUpTime() {
        return conversationTimeSource.observeTopTimeChanges();
    }

    @Override
    public void onClick(View view) {
        EntPspActivity.start(view.getContext());
    }

    @Override
    public void clickAvatar(View view) {

    }

    @Override
    public boolean onLongClick(View view) {
        // Builds a menu with pin, acting on the shared store, and delete, given this entry;
        // returning true consumes the long press.
        ArrayList<MenuAction> actions = new ArrayList<>();
        actions.add(new TopAction(conversationTimeSource));
        actions.add(new DeleteAction(this));
        ActionMenu.showMenu(view.getContext(), actions);
        return true;
    }

    @Override
    public void delete() {
        // Removal runs on an IO scheduler and completes without emitting items, so the onNext
        // action never runs and errors are only printed.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                removeAllEntPspConversations(subscriber);
            }

            private void removeAllEntPspConversations(Subscriber<? super Void> subscriber) {
                // The matching conversations are fetched fresh here instead of reusing the
                // filtered stream, and each is removed by its id through the IM manager.
                List<IConversation> entPspAndDestrubConversation = ConversationUtils
                        .getAllEntPspAndDisturbRecentConversation();
                for (IConversation iConversation : entPspAndDestrubConversation) {
                    _IMManager.instance.removeConversation(iConversation.getConversationId());
                }
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void updateSortValue(long newSortValue) {
        sortValue = newSortValue;
    }

    @Override
    public long getSortValue() {
        // A stored value, whether it came from updateSortValue or an earlier computation, is
        // returned as is; only -1 triggers a new computation.
        if(sortValue != -1) {
            return sortValue;
        }
        // The strategy's key is preferred, and a result of zero or less falls back to the upper 32
        // bits of the last message time, e.g. 0x0000000500000000 yields 5. Either result is
        // cached, so later changes to mLastConversation do not alter it until updateSortValue is
        // called.
        long calculatedValue = sortValueCalculator.computeSortKey(this);
        if(calculatedValue > 0) {
            sortValue = calculatedValue;
        } else {
            sortValue = mLastConversation.getLastMsgTime() >> 32;
        }
        return sortValue;
    }

    @Override
    protected Observable<List<IConversation>> getConversationsObservable() {
        return getAllConversationObservables()
                .map(new Func1<List<IConversation>, List<IConversation>>() {
                    @Override
                    public List<IConversation> call(List<IConversation> iConversations) {
                        return filterEntPsp(iConversations);
                    }

                    // Reads the enterprise accounts from the PSP cache on each emission and keeps,
                    // in IConversation's natural order, the conversations whose id
                    // isEntPspAndDisturb accepts.
                    private List<IConversation> filterEntPsp(List<IConversation> iConversations) {
                        List<OfficialAccountDetail> entPspAccounts = PspCacheManager.getInstance()
                                .getPspByTag(OfficialAccountType.TYPE_ENT);
                        List<IConversation> entPspConversations = new ArrayList<>();
                        for (IConversation conversation : iConversations) {
                            if (ConversationUtils.isEntPspAndDisturb(entPspAccounts, conversation.getConversationId())) {
                                entPspConversations.add(conversation);
                            }
                        }
                        Collections.sort(entPspConversations);

                        return entPspConversations;
                    }
                })
                .filter(new Func1<List<IConversation>, Boolean>() {
                    @Override
                    public Boolean call(List<IConversation> iConversations) {
                        // Empty results are dropped here, so the next step can read element 0
                        // safely and mLastConversation keeps its previous value.
                        return !iConversations.isEmpty();
                    }
                })
                .doOnNext(new Action1<List<IConversation>>() {
                    @Override
                    public void call(List<IConversation> iConversations) {
                        // After sorting, the first element becomes the conversation this row
                        // represents.
                        mLastConversation = iConversations.get(0);
                    }
                });
    }

    @Override
    public boolean equals(Object o) {
        // All instances compare equal regardless of their state.
        return o instanceof EntPspRecentConversation;
    }
}
