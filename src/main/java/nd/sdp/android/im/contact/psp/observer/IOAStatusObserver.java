package nd.sdp.android.im.contact.psp.observer;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Hears changes of the official accounts the user follows.
 */
public interface IOAStatusObserver {
    void onOfficialAccountSubed(OfficialAccountDetail detail);

    void onOfficialAccountUnsubed(OfficialAccountDetail detail);

    void onOfficialAccountUnCollect(OfficialAccountDetail detail);

    void onOfficialAccountChanged(OfficialAccountDetail detail);

    void onOfficialAccountMenuChanged(OfficialAccountDetail detail);

    void onOfficialAccountLogoChanged(OfficialAccountDetail detail);

    void onOfficialAccountCanceled(long oaId);
}
