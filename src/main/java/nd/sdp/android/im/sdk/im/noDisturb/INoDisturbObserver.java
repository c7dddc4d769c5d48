package nd.sdp.android.im.sdk.im.noDisturb;

/**
 * Hears when a conversation's do-not-disturb setting changes.
 */
public interface INoDisturbObserver {
    void onNoDisturbStatusChanged(String conversationId, boolean noDisturb);
}
