package nd.sdp.android.im.sdk.im.message.search;

import nd.sdp.android.im.core.im.search.filter.IMessageSearchFilter;
import rx.Observable;

/**
 * Searches messages by a key word, locally or on the server, in one conversation or all.
 */
public interface IMessageSearchBuilder {
    Observable<ISearchResult> search(String key);
    IMessageSearchBuilder inConversation(String cid);
    IMessageSearchBuilder fromServer();
    IMessageSearchBuilder before(long lastTime);
    IMessageSearchBuilder limit(int limit);
    IMessageSearchBuilder offset(long offset);
    IMessageSearchBuilder filter(IMessageSearchFilter filter);
}
