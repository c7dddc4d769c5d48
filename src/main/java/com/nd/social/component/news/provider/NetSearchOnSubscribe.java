/*
 * Performs the network search behind the news search observable. On subscription it asks the news
 * service for one page of results for the provider's current keyword, with the condition's offset
 * and count. It emits the page's items as a single list and then completes.
 */
package com.nd.social.component.news.provider;

import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.newssdk.NewsServiceFactory;
import com.nd.social.newssdk.bean.SearchResultItem;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 用于实现网络搜索订阅的网络请求
 */
class NetSearchOnSubscribe implements Observable.OnSubscribe {
    final NetSearchProvider provider;
    final ISearchCondition condition;

    NetSearchOnSubscribe(NetSearchProvider netSearchProvider, ISearchCondition iSearchCondition) {
        provider = netSearchProvider;
        condition = iSearchCondition;
    }

    @Override
    public void call(Object o) {
        // The raw Object is cast to a subscriber of result lists, so the observable emits exactly
        // that type.
        fetchSearchResults((Subscriber<? super List<SearchResultItem>>) o);
    }

    /**
     * This runs synchronously on the subscribing thread. The keyword is read from
     * provider.mKeyword at that moment, not when the observable was created, so a later
     * getSearchObservable call on the same provider changes what an earlier, unsubscribed
     * observable searches for.
     */
    public void fetchSearchResults(Subscriber<? super List<SearchResultItem>> subscriber) {
        try {
            List<SearchResultItem> items = NewsServiceFactory.INSTANCE.getNewsService()
                    .search(provider.mKeyword, "news", condition.getOffset(), condition.getCount()).getItems();
            subscriber.onNext(items);
        } catch (DaoException e) {
            // Only DaoException is routed to the subscriber; other exceptions from the service
            // propagate out of the call.
            subscriber.onError(e);
            Logger.e("getSearchObservable, ", e.getMessage());
        }
        subscriber.onCompleted();
    }
}
