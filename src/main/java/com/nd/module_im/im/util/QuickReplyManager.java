/*
 * Loads and saves the user's quick-reply phrases through QuickReplyStore. loadQuickReplies reloads
 * the store with defaults whenever the saved language differs from the system language, then emits
 * all stored replies. getQuickReplies adds a one-time seeding step: on first use with an empty
 * store it builds replies from a string-array resource and saves them. saveQuickReplies first
 * loads the current list on the IO scheduler and writes only when the new list differs.
 */
package com.nd.module_im.im.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.singleton.ImConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.db.QuickReplyStore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public enum QuickReplyManager {
    INSTANCE;

    /**
     * Fire-and-forget: the write happens asynchronously on the IO scheduler, and the caller gets
     * no result or error.
     */
    public void saveQuickReplies(final List<QuickReply> quickReplies) {
        if (quickReplies == null) {
            return;
        }

        // Loading first triggers the language check in loadQuickReplies, so a language change is
        // handled before the comparison.
        loadQuickReplies()
                .doOnNext(new Action1<List<QuickReply>>() {
                    @Override
                    public void call(List<QuickReply> quickReplyList) {
                        // Skips the write when the stored list equals the new one, which depends
                        // on List.equals and QuickReply's equality.
                        if (!quickReplies.equals(quickReplyList)) {
                            try {
                                // replaceAll overwrites the whole stored set; an error is printed
                                // and swallowed so the stream still completes.
                                QuickReplyStore.getInstance().replaceAll(quickReplies);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        //empty
                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        //empty
                    }
                });
    }

    /**
     * No scheduler is set here; the store work runs on whatever thread the caller subscribes on.
     */
    private Observable<List<QuickReply>> loadQuickReplies() {
        return Observable.create(new Observable.OnSubscribe<List<QuickReply>>() {
            @Override
            public void call(Subscriber<? super List<QuickReply>> subscriber) {
                loadInBackground(subscriber);
            }

            public void loadInBackground(Subscriber<? super List<QuickReply>> subscriber) {
                // When the saved language differs from the current system language, the store is
                // reloaded with defaults and the saved language is reset. This rebuilds the
                // default phrases for the new language.
                if (!ImConfig.getInstance().getLanguage().equals(CommonUtils.getCurrSysLanguage())) {
                    QuickReplyStore.getInstance().loadWithDefaults();
                    ImConfig.getInstance().resetLanguage();
                }
                // Emits exactly one list, then completes.
                subscriber.onNext(QuickReplyStore.getInstance().loadAll());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Without subscribeOn, both the store load and the seeding run on the subscribing thread.
     */
    public Observable<List<QuickReply>> getQuickReplies() {
        return loadQuickReplies().map(new Func1<List<QuickReply>, List<QuickReply>>() {
            @Override
            public List<QuickReply> call(List<QuickReply> quickReplies) {
                return applyDefaults(quickReplies);
            }

            public List<QuickReply> applyDefaults(List<QuickReply> quickReplies) {
                // Seeding happens only until the init flag is set, so a user who later deletes
                // every reply does not get the defaults back.
                if (!ImConfig.getInstance().isQuickReplyInit()) {
                    if (quickReplies == null || quickReplies.size() == 0) {
                        String[] defArray = IMGlobalVariable.getContext().getResources().getStringArray(R.array.im_chat_default_quick_reply);
                        quickReplies = new ArrayList<>();
                        // Each default gets its array index as both order and resId; for a
                        // three-item array these are 0, 1 and 2.
                        int i = 0;
                        for (String s : defArray) {
                            QuickReply quickReply = new QuickReply();
                            quickReply.setText(s);
                            quickReply.setOrder(i);
                            quickReply.setResId(i++);
                            quickReplies.add(quickReply);
                        }
                        // Saving is asynchronous, and the freshly built list is returned directly
                        // instead of waiting for the store.
                        INSTANCE.saveQuickReplies(quickReplies);
                    }
                    // The flag is set even when the store already had replies, so seeding is
                    // checked only once.
                    ImConfig.getInstance().setQuickReplyInit(true);
                }
                return quickReplies;
            }
        });
    }
}
