package nd.sdp.android.im.sdk.friend;

/**
 * Hears changes of the black list.
 */
public interface IBlackListChangedObserver {
    void onInited();

    void onAddBlackList(String uri);

    void onRemoveBlackList(String uri);
}
