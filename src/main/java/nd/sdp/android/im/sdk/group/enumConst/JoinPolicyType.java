package nd.sdp.android.im.sdk.group.enumConst;

/**
 * The ways a group lets a user in, by the policy id of its join policy.
 */
public enum JoinPolicyType {
    ALLOW_ALL("allow_all"), ADMIN_CONFIRM("admin_confirm"), REFUSE_ALL("refuse_all"), ANSWER("answer"), ANSWER_RIGHT("answer_right"), PASSWORD("password"), PAY("pay"), ATTACHMENT("attachment");

    private final String value;

    JoinPolicyType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static JoinPolicyType getType(String value) {
        for (JoinPolicyType item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return ALLOW_ALL;
    }
}
