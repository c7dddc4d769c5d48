package nd.sdp.android.im.sdk.im.message.search;

import java.util.List;

/**
 * A page of searched messages and the offset of the next page.
 */
public interface ISearchResult {
    long getOffset();
    List<ISearchedMessage> getSearchedMessageList();
}
