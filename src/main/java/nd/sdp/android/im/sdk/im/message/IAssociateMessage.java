package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import rx.Observable;

/**
 * A message that carries a list of forwarded messages.
 */
public interface IAssociateMessage extends ISDPMessage {
    String getTitle();
    long getStartTime();
    long getEndTime();
    IPictureFile getImg();
    String getSummary();
    int getSourceEntityType();
    Observable<ForwardMessageList> getMessageListObservable();
    boolean isValid();
    ForwardMessageList getMessageList();
}
