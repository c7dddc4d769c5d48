package nd.sdp.android.im.sdk.im.conversation;

/**
 * A message of a group conversation that mentions the user: its id and who sent it. Two infos are
 * equal when both are, so the list of a conversation holds each mention once.
 */
public class AtMeInfo {
    private long messageId;
    private String senderUid;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AtMeInfo)) {
            return false;
        }
        AtMeInfo other = (AtMeInfo) o;
        return messageId == other.messageId
                && (senderUid == null ? other.senderUid == null : senderUid.equals(other.senderUid));
    }

    @Override
    public int hashCode() {
        return (int) (messageId ^ (messageId >>> 32)) * 31 + (senderUid == null ? 0 : senderUid.hashCode());
    }
}
