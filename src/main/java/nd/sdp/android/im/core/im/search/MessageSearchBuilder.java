/*
 * Adapts the coresdk message seek builder to the IM SDK search builder interface. Each option call
 * (conversation, server, before, limit, offset, filter) is forwarded to one MessageSeekBuilder and
 * returns this for chaining. search runs that seek builder with the key and turns each sought
 * result into a SearchMessageResultList. SDK filters are bridged by wrapping every candidate
 * message in a SearchedMessage before testing it.
 */
package nd.sdp.android.im.core.im.search;

import com.nd.android.coresdk.message.search.builder.MessageSeekBuilder;
import com.nd.android.coresdk.message.search.filter.IMessageSoughtFilter;
import com.nd.android.coresdk.message.search.interfaces.IMessageSeekBuilder;
import com.nd.android.coresdk.message.search.interfaces.ISoughtMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtResult;

import nd.sdp.android.im.core.im.search.filter.IMessageSearchFilter;
import nd.sdp.android.im.sdk.im.message.search.IMessageSearchBuilder;
import nd.sdp.android.im.sdk.im.message.search.ISearchResult;
import nd.sdp.android.im.sdk.im.message.search.SearchMessageResultList;
import nd.sdp.android.im.sdk.im.message.search.SearchedMessage;

import rx.Observable;
import rx.functions.Func1;

public class MessageSearchBuilder implements IMessageSearchBuilder {

    /**
     * Created once per builder and never replaced or reset, so options set on an instance stay in
     * place for every later search on that same instance.
     */
    private IMessageSeekBuilder seekBuilder = new MessageSeekBuilder();

    @Override
    public Observable<ISearchResult> search(String key) {
        // flatMap with Observable.just maps each ISoughtResult one-to-one to a
        // SearchMessageResultList, which is emitted as an ISearchResult.
        Observable<ISearchResult> searchResultObservable = seekBuilder.search(key).flatMap(new Func1<ISoughtResult, Observable<ISearchResult>>() {
            @Override
            public Observable<ISearchResult> call(ISoughtResult iSoughtResult) {
                return Observable.just(new SearchMessageResultList(iSoughtResult));
            }
        });
        return searchResultObservable;
    }

    @Override
    public IMessageSearchBuilder inConversation(String cid) {
        seekBuilder.inConversation(cid);
        return this;
    }

    @Override
    public IMessageSearchBuilder fromServer() {
        seekBuilder.fromServer();
        return this;
    }

    @Override
    public IMessageSearchBuilder before(long lastTime) {
        seekBuilder.before(lastTime);
        return this;
    }

    @Override
    public IMessageSearchBuilder limit(int limit) {
        seekBuilder.limit(limit);
        return this;
    }

    @Override
    public IMessageSearchBuilder offset(long offset) {
        seekBuilder.offset(offset);
        return this;
    }

    @Override
    public IMessageSearchBuilder filter(final IMessageSearchFilter filter) {
        // A null filter is skipped rather than forwarded, leaving the seek builder's filter state
        // untouched while still returning this for chaining.
        if (filter != null) {
            seekBuilder.filter(new IMessageSoughtFilter() {
                              @Override
                              public boolean isValid(ISoughtMessage result) {
                                  // Each candidate is wrapped at check time, so the SDK filter
                                  // only ever sees a SearchedMessage built from the coresdk
                                  // result.
                                  return filter.isValid(new SearchedMessage(result));
                              }
                          }
            );
        }
        return this;
    }
}
