package nd.sdp.android.im.sdk.im.message.search;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * A conversation whose messages matched a search: how many, the last time, and the message.
 */
public interface ISearchedMessage {
    String getConversationId();
    int getMatchCount();
    long getLastTime();
    boolean isFromServer();
    Observable<ISDPMessage> getMessage();
    String getChatterUri();
    EntityGroupType getEntityGroupType();
    void setChatterUri(String chatterUri);
    void setEntityGroupType(EntityGroupType entityGroupType);
}
