package nd.sdp.android.im.sdk.im.message;

/**
 * A message that can be recalled: its recall state (RecallFlag's value).
 */
public interface IRecallMessage {
    int getRecallFlag();

    void setRecallFlag(int flag);
}
