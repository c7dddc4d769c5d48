package nd.sdp.android.im.sdk.group.enumConst;

/**
 * The conditions a join policy may put on a user, by condition id.
 */
public enum JoinConditionType {
    ORGNODE_EQ("orgnode_eq"), LEVEL_GT("level_gt"), JOIN_YEAR_GT("join_year_gt"), GLEVEL_GT("glevel_gt");

    private final String value;

    JoinConditionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static JoinConditionType getType(String value) {
        for (JoinConditionType item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return ORGNODE_EQ;
    }
}
