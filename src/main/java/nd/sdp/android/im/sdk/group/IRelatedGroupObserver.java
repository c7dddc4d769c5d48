package nd.sdp.android.im.sdk.group;

import nd.sdp.android.im.contact.group.model.RelatedGroup;

/**
 * Hears changes of the groups related to the user.
 */
public interface IRelatedGroupObserver {
    void onLoadListSuccess();

    void onLoadListFailed(Throwable throwable);

    void onAidRelatedGroupChange(RelatedGroup relatedGroup);

    void onDelete(Long groupId);
}
