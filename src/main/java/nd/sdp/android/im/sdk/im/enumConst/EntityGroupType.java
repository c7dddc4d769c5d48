package nd.sdp.android.im.sdk.im.enumConst;

import com.nd.android.coresdk.entityGroup.EntityGroupTypeConst;

/**
 * The kind of conversation a message or conversation belongs to; the values are those of
 * {@link EntityGroupTypeConst} that the core layer stores.
 */
public enum EntityGroupType {
    P2P(EntityGroupTypeConst.P2P),
    GROUP(EntityGroupTypeConst.GROUP),
    CNF(EntityGroupTypeConst.CNF),
    CHATROOM(EntityGroupTypeConst.CHATROOM),
    /** the entity group behind a one-to-one conversation; a stored value reads back as P2P */
    ENTITY_GROUP(EntityGroupTypeConst.P2P);

    private final int value;

    EntityGroupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type's name, as a chat's arguments carry it ("P2P", "GROUP"...). */
    public String getTypeString() {
        return name();
    }

    /** The type of a stored value; an unknown value is a one-to-one conversation. */
    public static EntityGroupType getType(int value) {
        for (EntityGroupType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return P2P;
    }
}
