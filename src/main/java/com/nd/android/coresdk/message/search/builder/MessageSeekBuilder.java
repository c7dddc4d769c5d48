/*
 * Wraps a requester and exposes search as an Observable that runs the chosen requester's doSearch
 * when subscribed.
 */
package com.nd.android.coresdk.message.search.builder;

import com.nd.android.coresdk.message.search.filter.IMessageSoughtFilter;
import com.nd.android.coresdk.message.search.interfaces.IMessageSeekBuilder;
import com.nd.android.coresdk.message.search.interfaces.ISoughtResult;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

public class MessageSeekBuilder implements IMessageSeekBuilder {
    private BaseSearchRequester requester = new BaseSearchRequester();

    @Override
    public IMessageSeekBuilder inConversation(String conversationId) {
        // inConversation and fromServer return a different requester, so the field is replaced;
        // the other options change the current one in place.
        requester = requester.inConversation(conversationId);
        return this;
    }

    @Override
    public IMessageSeekBuilder fromServer() {
        requester = requester.fromServer();
        return this;
    }

    @Override
    public IMessageSeekBuilder before(long beforeTime) {
        requester.before(beforeTime);
        return this;
    }

    @Override
    public IMessageSeekBuilder limit(int pageSize) {
        requester.limit(pageSize);
        return this;
    }

    @Override
    public IMessageSeekBuilder offset(long offsetCursor) {
        requester.offset(offsetCursor);
        return this;
    }

    @Override
    public IMessageSeekBuilder filter(IMessageSoughtFilter messageFilter) {
        requester.filter(messageFilter);
        return this;
    }

    @Override
    public Observable<ISoughtResult> search(final String keyword) {
        // The search runs on subscription, using whichever requester the field holds at that
        // moment, so builder calls made before subscribing still take effect.
        return Observable.create(new Observable.OnSubscribe<ISoughtResult>() {
            @Override
            public void call(Subscriber<? super ISoughtResult> subscriber) {
                try {
                    subscriber.onNext(requester.doSearch(keyword));
                    subscriber.onCompleted();

                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }
}
