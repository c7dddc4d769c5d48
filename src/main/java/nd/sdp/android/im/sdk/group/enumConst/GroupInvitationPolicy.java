package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Who may bring new members into a group by an invitation: by request to the admins, or anyone invited.
 */
public enum GroupInvitationPolicy {
    BY_REQUEST("by_request"), ALLOW_ALL_INVITEE("allow_all");

    private final String value;

    GroupInvitationPolicy(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static GroupInvitationPolicy getByValue(String value) {
        for (GroupInvitationPolicy item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return BY_REQUEST;
    }
}
