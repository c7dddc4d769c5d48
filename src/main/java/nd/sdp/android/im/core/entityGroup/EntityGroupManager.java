/*
 * Resolves the group id behind a conversation, either by asking the server or by reading the local
 * entity_group table. Both lookups branch on EntityGroupType the same way: GROUP reads the gid
 * from _IMManager's getMyGroups list, while P2P and ENTITY_GROUP go through an EntityGroup record.
 * The server path stores each record it fetches, which lets the local path find it later; a miss,
 * an error or any other type yields an empty string.
 */
package nd.sdp.android.im.core.entityGroup;

import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.entityGroup.EntityGroup;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 组管理
 */
public class EntityGroupManager {
    public EntityGroupManager() {
    }

    /**
     * 根据{groupType类型, groupType对应的唯一标识，比如c2c对应对端uid, group对应gid}
     * 得到对应类型的groupId.
     *
     * @param groupIdType EntityGroupType 可为空
     * @param conversationId 可为空
     * @return String groupId
     */
    public static String getEntityGroupIdFromServer(EntityGroupType groupIdType, String conversationId) {

        // A null type or conversation id short-circuits to an empty string rather than null.
        if (null == groupIdType || null == conversationId) {
            return "";
        }

        String groupId = "";
        switch (groupIdType) {
            case GROUP:
                Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
                // The numeric gid is turned into a string; a conversation missing from the group
                // list gives an empty string.
                groupId = (null != group) ? (group.getGid() + "") : "";
                break;
            case P2P:
            case ENTITY_GROUP:
                try {
                    EntityGroup entityGroup = EntityGroupCom.getEntityGroup(conversationId);
                    if (entityGroup != null) {
                        // The record is saved before its id is returned; a failed save is only
                        // printed, so the id is still returned.
                        saveEntityGroup(entityGroup);
                        groupId = entityGroup.getGroupId();
                    }
                } catch (ResourceException e) {
                    // A failed request is printed and logged under the chatLog tag with the
                    // conversation id, and the method returns an empty string.
                    e.printStackTrace();
                    Logger.e("chatLog", "getEntityGroupIdFromServer error:" + e.getMessage() + ",conversationId:"
                        + conversationId);
                }
                break;
            default:
                // nothing
        }

        return groupId;
    }

    /**
     * 根据{groupType类型, groupType对应的唯一标识，比如c2c对应对端uid, group对应gid}
     * 得到对应类型的groupId.
     *
     * @param groupIdType EntityGroupType 可为空
     * @param conversationId 可为空
     * @return String groupId
     */
    public static String getEntityGroupIdFromLocal(EntityGroupType groupIdType, String conversationId) {

        if (null == groupIdType || null == conversationId) {
            return "";
        }

        String groupId = "";
        switch (groupIdType) {
            case GROUP:
                Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
                groupId = (null != group) ? (group.getGid() + "") : "";
                break;
            case P2P:
            case ENTITY_GROUP:
                // No network call here; with no stored row, or an empty conversation id, the
                // result is an empty string.
                EntityGroup entityGroup = loadEntityGroupByConversationId(conversationId);
                if (entityGroup != null) {
                    groupId = entityGroup.getGroupId();
                }
                break;
            default:
                // nothing
        }

        return groupId;
    }

    private static void saveEntityGroup(EntityGroup entityGroup) {
        if (entityGroup == null) {
            return;
        }

        // Writes into the entity_group table of the common database; a DbException is printed and
        // swallowed.
        DbUtils dbUtils = IMDbUtils.createDefaultCommon();
        try {
            dbUtils.saveOrUpdate(entityGroup, "entity_group");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static EntityGroup loadEntityGroupByConversationId(String conversationId) {

        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        EntityGroup entityGroup = null;
        DbUtils dbUtils = IMDbUtils.createDefaultCommon();
        try {
            // Takes the first entity_group row whose conversationId matches; a DbException or no
            // match gives null.
            entityGroup = dbUtils.findFirst(Selector.from(EntityGroup.class).where(
                "conversationId", "=", conversationId),
                "entity_group");
        } catch (DbException e) {
            e.printStackTrace();
        }

        return entityGroup;
    }


}
