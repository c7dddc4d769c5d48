/*
 * Turns the SDK's observable list of conversations into sorted recent-conversation lists for
 * display. Each emitted list passes through a transformer that schedules a re-emission for every
 * conversation carrying a positive end time. When that time passes, the transformer strips the
 * end-time info and pushes a fresh list from the SDK. Each list is then converted with the
 * factory, passed through plugin processing, sorted, and capped at 300 entries. The folded variant
 * emits one unprocessed, unsorted list first and then switches to the sorted stream.
 */
package com.nd.module_im.im.viewmodel;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.module_im.plugin.IMPluginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecentConversationRepository implements RecentConversationsProvider {

    /**
     * Builds one IRecentConversation per IConversation; conversations it rejects by throwing are
     * left out of the list.
     */
    private RecentConversationCreator factory = new RecentConversationFactory();

    @NonNull
    @Override
    public Observable<List<IRecentConversation>> getFoldedRecentConversations() {
        Observable<List<IConversation>> observables = getAllConversations();
        // first() yields one list without plugin processing or sorting; concatWith then subscribes
        // to the source again through the sorting path once that first list completes.
        return observables.compose(expireConversationsTransformer()).first()
                .concatWith(sortRecentConversations(observables)).map(limitRecentConversations());
    }



    private Func1<Pair<List<IConversation>, List<IRecentConversation>>, List<IRecentConversation>> limitRecentConversations() {
        return new Func1<Pair<List<IConversation>, List<IRecentConversation>>, List<IRecentConversation>>() {
            @Override
            public List<IRecentConversation> call(Pair<List<IConversation>, List<IRecentConversation>> pair) {
                List<IRecentConversation> sortedConversation = pair.second;
                // A list of 450 is cut to its first 300 entries, returned as a subList view backed
                // by the sorted list.
                if (sortedConversation.size() > 300) {
                    return sortedConversation.subList(0, 300);
                }
                return sortedConversation;
            }
        };
    }

    private Observable<Pair<List<IConversation>, List<IRecentConversation>>>
                        sortRecentConversations(Observable<List<IConversation>> observables) {
        return observables.compose(expireConversationsTransformer())
                .map(IMPluginManager.INSTANCE.processRecentConversationList())
                .map(new Func1<Pair<List<IConversation>, List<IRecentConversation>>,
                        Pair<List<IConversation>, List<IRecentConversation>>>() {
                    @Override
                    public Pair<List<IConversation>, List<IRecentConversation>>
                    call(Pair<List<IConversation>, List<IRecentConversation>> pair) {
                        // Sorts the recent list in place by its natural ordering and returns the
                        // same pair instance.
                        Collections.sort(pair.second);
                        return pair;
                    }
                });
    }

    @NonNull
    @Override
    public Observable<List<IRecentConversation>> getRecentConversations() {
        Observable<List<IConversation>> observable = getAllConversations();
        return sortRecentConversations(observable).map(limitRecentConversations());
    }

    private Observable.Transformer<List<IConversation>, Pair<List<IConversation>, List<IRecentConversation>>>
    expireConversationsTransformer() {
        return new Observable.Transformer<List<IConversation>, Pair<List<IConversation>, List<IRecentConversation>>>() {
            @Override
            public Observable<Pair<List<IConversation>, List<IRecentConversation>>>
            call(Observable<List<IConversation>> conversationsObservable) {
                // switchMap drops the timers built for a previous list as soon as a new list
                // arrives, so only the latest list's end times are pending.
                return conversationsObservable.switchMap(new Func1<List<IConversation>, Observable<List<IConversation>>>() {
                    @Override
                    public Observable<List<IConversation>> call(List<IConversation> conversations) {
                        // The current list is always emitted first; each timer adds one later
                        // emission.
                        Observable<List<IConversation>> listObservable = Observable.just(conversations);
                        for (IConversation conversation : conversations) {
                            IConversationExt_EndTime endTimeExt = conversation.getExtraInfo(IConversationExt_EndTime.class);
                            if (endTimeExt != null && endTimeExt.getEndTime() > 0) {
                                long currentTime = _IMManager.instance.getServerTime();
                                // The server time is scaled by 1000 before subtracting, plus 1 so
                                // the timer fires just after the end time; e.g. end time 1000500
                                // and server time 1000 give 1000500 - 1000000 + 1 = 501 ms.
                                long delay = endTimeExt.getEndTime() - currentTime * 1000 + 1;
                                // Captured as final so the timer callback can find the same
                                // conversation in a freshly fetched list.
                                final String identity = conversation.getConversationId();
                                listObservable = listObservable.mergeWith(Observable
                                        .timer(delay, TimeUnit.MILLISECONDS)
                                        .map(new Func1<Long, List<IConversation>>() {
                                            @Override
                                            public List<IConversation> call(Long aLong) {
                                                // Re-reads every conversation from the SDK rather
                                                // than reusing the captured list, removes only the
                                                // matching conversation's end-time info, and emits
                                                // the fresh list.
                                                List<IConversation> nowConversations = _IMManager.instance
                                                        .getAllConversations();
                                                for (IConversation c : nowConversations) {
                                                    if (c.getConversationId().equals(identity)) {
                                                        IConversationExt_EndTime endTimeExt = c.getExtraInfo(IConversationExt_EndTime.class);
                                                        if (endTimeExt != null) {
                                                            c.deleteExtraInfo(endTimeExt);
                                                        }
                                                    }
                                                }
                                                return nowConversations;

                                            }
                                        })
                                );
                            }
                        }
                        return listObservable;
                    }
                }).observeOn(Schedulers.io())
                        .map(new Func1<List<IConversation>, Pair<List<IConversation>, List<IRecentConversation>>>() {
                            @Override
                            public Pair<List<IConversation>, List<IRecentConversation>> call(List<IConversation> conversations) {
                                List<IRecentConversation> recentConversations = new ArrayList<>();
                                for (IConversation conversation : conversations) {
                                    // Conversations with a last message time of 0 are skipped, and
                                    // a factory exception is caught, so that conversation is
                                    // omitted without stopping the list.
                                    if (conversation.getLastMsgTime() != 0) {
                                        try {
                                            recentConversations.add(factory.create(conversation));
                                        } catch (RecentConversationFactory.CreateRecentConversationException e) {
                                        }
                                    }
                                }
                                // The raw list travels with the converted list so that plugin
                                // processing can use both.
                                return new Pair<>(conversations, recentConversations);
                            }
                        });
            }
        };
    }

    @NonNull
    @Override
    public Observable<List<IConversation>> getAllConversations() {
        return _IMManager.instance.getObservableConversations();
    }
}
