package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Whether the groups a user belongs to are shown to others.
 */
public enum GroupPrivacy {
    GroupPrivacyPublic(0), GroupPrivacyPrivate(1);

    private final int value;

    GroupPrivacy(int value) {
        this.value = value;
    }

    public int getIntValue() {
        return value;
    }

    public static GroupPrivacy getGroupPrivacyByValue(int value) {
        for (GroupPrivacy item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return GroupPrivacyPublic;
    }
}
