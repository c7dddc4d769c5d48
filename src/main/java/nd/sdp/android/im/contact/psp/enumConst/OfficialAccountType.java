package nd.sdp.android.im.contact.psp.enumConst;

/**
 * The kind of an official account: subscribed or enterprise; OfficialAccountAll selects both.
 */
public enum OfficialAccountType {
    OfficialAccountAll(0), TYPE_SUB(1), TYPE_ENT(2);

    private final int value;

    OfficialAccountType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static OfficialAccountType getType(int value) {
        for (OfficialAccountType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return OfficialAccountAll;
    }
}
