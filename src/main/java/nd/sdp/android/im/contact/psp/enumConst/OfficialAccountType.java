package nd.sdp.android.im.contact.psp.enumConst;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * The kind of an official account, by the type its detail carries: subscription or enterprise;
 * OfficialAccountAll selects both.
 */
public enum OfficialAccountType {
    OfficialAccountAll(""),
    TYPE_SUB(OfficialAccountDetail.TYPE_SUB),
    TYPE_ENT(OfficialAccountDetail.TYPE_ENT);

    private final String value;

    OfficialAccountType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
