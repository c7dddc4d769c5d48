package nd.sdp.android.im.contact.psp.observer;

/**
 * Hears how the loading of the official accounts goes.
 */
public interface IOALoadingStatusObserver {
    void onLoadingStatusChange(int status);
}
