/*
 * Presenter that pages through the topic list, PAGE_SIZE topics at a time. Each loadNextPage call
 * fetches the page after currentPage on the io scheduler and shows its items on the main thread.
 * loading stops a second request from starting, allLoaded tells callers when to stop, and
 * loadedCount sums the items shown so far. The request changes when
 * MicroblogScopeUtils.findMySchoolScope finds an item in the square menu list.
 */
package com.nd.android.weiboui;

import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SquareTopicPresenter extends BasePresenter2<SquareTopicView> {
    boolean loading = false;
    /**
     * Starts at -1, so the first request asks for page 0.
     */
    private int currentPage = -1;
    int loadedCount = 0;
    boolean allLoaded = false;
    private static int PAGE_SIZE = 20;

    public boolean getAllLoaded() {
        return allLoaded;
    }

    public synchronized void loadNextPage() {
        // loading is set here but never cleared in this class; the caller must call
        // setLoading(false) after each page, or later calls return at once.
        if (loading) {
            return;
        } else {
            this.loading = true;
        }

        Subscription sub = Single.create(new Single.OnSubscribe<MicroblogTopicList>() {
            @Override
            public void call(SingleSubscriber<? super MicroblogTopicList> singleSubscriber) {
                fetchTopics(singleSubscriber);
            }

            public void fetchTopics(SingleSubscriber<? super MicroblogTopicList> subscriber) {
                try {
                    MicroblogTopicList result;
                    if (MicroblogScopeUtils.findMySchoolScope(SquareMenuManager.INSTANCE.getSquareItemList()) != null) {
                        // When that item is present, the fourth argument is "0", otherwise null;
                        // all other arguments are the same.
                        result  = MicroblogManager.INSTANCE.getMicroBlogService().getTopicList(currentPage + 1, PAGE_SIZE, true, "0",  null);
                    } else {
                        result  = MicroblogManager.INSTANCE.getMicroBlogService().getTopicList(currentPage + 1, PAGE_SIZE, true, null, null);
                    }
                    subscriber.onSuccess(result);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<MicroblogTopicList>() {
            @Override
            public void onSuccess(MicroblogTopicList microblogTopicList) {
                onTopicsLoaded(microblogTopicList);
            }

            @Override
            public void onError(Throwable error) {
                if (getView() != null)
                    getView().onError((DaoException) error);
            }

            public void onTopicsLoaded(MicroblogTopicList result) {
                // Advances even for an empty or null page, which returns before allLoaded is
                // touched, so the next call asks for the following page.
                currentPage++;
                if (result == null ||
                        result.getItems() == null ||
                        result.getItems().size() <= 0) {
                    return;
                }

                int count = result.getItems().size();

                if (getView() != null)
                    getView().showTopics(result.getItems());
                loadedCount = loadedCount + count;

                // Example with 45 topics: pages of 20, 20 and 5, where the short third page sets
                // allLoaded. With exactly 40, the second page makes loadedCount equal getCount(),
                // so loading stops without an empty request.
                if ((count < PAGE_SIZE) || (loadedCount == result.getCount())) {
                    allLoaded = true;
                }
            }
        });
        subscriptions.add(sub);
    }

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
