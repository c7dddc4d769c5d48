/*
 * Holds an in-memory list of keywords loaded from KeywordStore and syncs the store from the server
 * at most once a day. refresh runs on an io thread. There, syncKeywords applies a full or
 * incremental update to the store and records the sync position and time in shared preferences.
 * The whole store is then loaded and copied into the cached list. getKeywords starts a refresh
 * when nothing has loaded yet and returns a copy of whatever is cached at that moment.
 */
package com.nd.module_im.im.util;

import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.module_im.im.dao.KeywordSyncDao;
import com.nd.module_im.im.bean.Keyword;
import com.nd.module_im.im.bean.KeywordSync;
import com.nd.module_im.im.db.KeywordStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 关键词缓存
 */

public enum KeywordCache {
    INSTANCE;
    /**
     * Reset at the start of each sync and set again only when the sync finishes without an early
     * return or exception. A failed sync therefore makes the next getKeywords call refresh again.
     */
    private boolean keywordsLoaded = false;
    private List<Keyword> keywords = new ArrayList<>();

    public List<Keyword> getKeywords() {
        // refresh is asynchronous, so this call may return an empty copy before the io thread has
        // delivered the loaded list.
        if (!keywordsLoaded) {
            refresh();
        }
        final List<Keyword> copy = new ArrayList<>();
        synchronized (keywords) {
            copy.addAll(keywords);
        }
        return copy;
    }

    private KeywordSync fetchKeywordSync(long seqId) throws Exception {
        KeywordSyncDao syncDao = new KeywordSyncDao();
        return syncDao.fetchBySeqId(seqId);
    }

    private void syncKeywords() throws Exception {
        keywordsLoaded = false;
        final long keywordLastSyncTime = IMSharedPreferenceUtils.getLong("KEY_SAVE_KEYWORD_TIME");
        // 24 * 60 * 60 * 1000 is 86,400,000 ms. Within a day of the last sync the server is not
        // contacted, and only the local store is reloaded.
        if (System.currentTimeMillis() - keywordLastSyncTime > 24 * 60 * 60 * 1000) {
            long seqId = IMSharedPreferenceUtils.getLong("KEY_SAVE_KEYWORD_SEQID", 0L);
            KeywordSync keywordSync = fetchKeywordSync(seqId);
            List<Keyword> keywords = keywordSync.keywords;
            if (keywords == null) {
                return;
            }
            // Type 0 replaces the whole stored set. Any other type is incremental: a flag of 1
            // deletes that keyword by key, and any other flag saves it.
            if (keywordSync.type == 0) {
                KeywordStore.replaceKeywords(keywordSync.keywords);
            } else {
                for (Keyword keyword : keywords) {
                    if (keyword.getFlag() == 1) {
                        KeywordStore.deleteByKeyword(keyword.getKey());
                    } else {
                        KeywordStore.saveKeyword(keyword);
                    }
                }
            }
            // The list is sorted by Keyword's natural order, and the first element's seqId is
            // stored as the next sync position. An empty list resets the position to 0.
            Collections.sort(keywords);
            IMSharedPreferenceUtils.saveLong("KEY_SAVE_KEYWORD_SEQID", !keywords.isEmpty() ? keywords.get(0).getSeqId() : 0L);
            IMSharedPreferenceUtils.saveLong("KEY_SAVE_KEYWORD_TIME", System.currentTimeMillis());
        }
        keywordsLoaded = true;
    }

    private Subscription refreshSubscription;

    public void refresh() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }

        refreshSubscription = Observable.create(new Observable.OnSubscribe<List<Keyword>>() {
            @Override
            public void call(Subscriber<? super List<Keyword>> subscriber) {
                try {
                    // A failed server sync is only printed, so the local store is still loaded and
                    // delivered.
                    syncKeywords();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    subscriber.onNext(KeywordStore.loadKeywords());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Keyword>>() {
                    @Override
                    public void onCompleted() {
                        refreshSubscription = null;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        refreshSubscription = null;
                    }

                    @Override
                    public void onNext(List<Keyword> keywords) {
                        KeywordCache.this.setKeywords(keywords);
                    }
                });
    }

    /**
     * Replaces contents in place; called on the io thread, synchronized with readers.
     */
    private void setKeywords(List<Keyword> keywords) {
        synchronized (this.keywords) {
            this.keywords.clear();
            this.keywords.addAll(keywords);
        }
    }
}
