package nd.sdp.android.im.sdk.im.concern;

import nd.sdp.android.im.contact.friend.model.Concern;

/**
 * Hears changes of the users the current user follows (concerns).
 */
public interface IConcernObserver {
    void onInitConcern();

    void onAddConcern(Concern concern);

    void onDeleteConcern(String uri);
}
