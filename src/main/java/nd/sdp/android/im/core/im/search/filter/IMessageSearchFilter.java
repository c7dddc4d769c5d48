package nd.sdp.android.im.core.im.search.filter;

import nd.sdp.android.im.sdk.im.message.search.ISearchedMessage;

/**
 * Keeps or drops a searched message from the results of a message search.
 */
public interface IMessageSearchFilter {
    boolean isValid(ISearchedMessage message);
}
