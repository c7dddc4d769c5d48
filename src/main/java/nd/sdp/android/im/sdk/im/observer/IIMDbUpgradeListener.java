package nd.sdp.android.im.sdk.im.observer;

/**
 * Hears how an upgrade of the IM database goes.
 */
public interface IIMDbUpgradeListener {
    /** The state of an upgrade: under way, done, or failed. */
    enum UPGRADE_STATUS {
        PROGRESS,
        SUCCESS,
        FAIL
    }

    /**
     * @param extensionMsg the progress while under way, the error's message on failure
     */
    void onUpgradeStatusChanged(UPGRADE_STATUS status, String extensionMsg);
}
