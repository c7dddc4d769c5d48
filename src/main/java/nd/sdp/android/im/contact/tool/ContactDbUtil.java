/*
 * Opens a per-user contact database through DbUtils and brings its schema up to the current
 * version. createDbUtil builds the file name from a fixed prefix plus the current uid and
 * registers an upgrade listener whose switch falls through from the stored version down to the
 * last case, so every migration step newer than oldVersion runs in order. Each step first checks
 * that its target table exists, then runs ALTER TABLE, CREATE INDEX or table creation. Any
 * exception is printed and swallowed, so one failed step does not stop the steps after it.
 */
package nd.sdp.android.im.contact.tool;

import android.content.Context;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.tools.SystemAndAppInfoUtil;

import nd.sdp.android.im.contact.friend.model.BlackList;
import nd.sdp.android.im.contact.group.model.GroupConfig;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.roles.db.GroupRoleInfo;

public class ContactDbUtil {

    /**
     * Schema version passed to DbUtils.create; the upgrade switch has cases only for old versions
     * 1 through 7, so a database stored at version 8 matches no case and runs no migration.
     */
    public static final int TABLE_VERSION = 8;

    /**
     * Used as a prefix joined with the current uid, so each user gets a separate file; for uid
     * "42" the name is "_contact.db42".
     */
    public static final String TABLE_NAME = "_contact.db";

    /**
     * Returns false both when the table is missing and when the check itself throws, so callers
     * skip their migration in either case.
     */
    public static boolean isFriendTableExist(DbUtils dbutils) {
        boolean result = false;
        try {
            result = dbutils.tableIsExist(Friend.class, "friend");
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isBlackListTableExist(DbUtils dbutils) {
        boolean result = false;
        try {
            result = dbutils.tableIsExist(BlackList.class, "black_list");
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isGroupTableExist(DbUtils dbutils) {
        boolean result = false;
        try {
            result = dbutils.tableIsExist(Group.class, "contack_sdk_group_list");
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * IF NOT EXISTS makes a repeated run a no-op; if the table already holds duplicate _uri values
     * the unique index cannot be built, and the error is only printed.
     */
    private static void createFriendIndex(DbUtils dbUtils) {
        if (isFriendTableExist(dbUtils)) {
            try {
                dbUtils.getDatabase()
                        .execSQL("CREATE UNIQUE INDEX IF NOT EXISTS friend_idx ON friend(_uri ASC)");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static void createBlackListIndex(DbUtils dbUtils) {
        if (isBlackListTableExist(dbUtils)) {
            try {
                dbUtils.getDatabase().execSQL(
                        "CREATE UNIQUE INDEX IF NOT EXISTS black_list_idx ON black_list(_fid ASC)");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static void createGroupIndex(DbUtils dbUtils) {
        if (isGroupTableExist(dbUtils)) {
            try {
                dbUtils.getDatabase()
                        .execSQL(
                                "CREATE UNIQUE INDEX IF NOT EXISTS contack_sdk_group_list_idx ON contack_sdk_group_list(_gid ASC)");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static boolean isGroupMemberTableExist(DbUtils dbutils) {
        boolean result = false;
        try {
            result = dbutils.tableIsExist(GroupMember.class,
                    "contack_group_member");
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds _addtype without first checking for the column, so if it already exists the ALTER
     * throws and the exception is swallowed.
     */
    private static void addGroupMemberAddTypeColumn(DbUtils dbUtils) {
        if (isGroupMemberTableExist(dbUtils)) {
            try {
                dbUtils.getDatabase().execSQL(
                        "ALTER TABLE contack_group_member ADD COLUMN _addtype INT default '0'");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //群成员表字段检查
    public static void updateGroupMemberTableFromVersion3(DbUtils dbUtils) {
        if (isGroupMemberTableExist(dbUtils)) {
            // Unlike the version-2 step, this probes for _addtype first; when upgrading from
            // version 2 the column was just added by the fall-through, so nothing runs here.
            if (!IMDbUtils.isExistColumn(dbUtils.getDatabase(), "contack_group_member", "_addtype")) {
                try {
                    //如果缺少字段，就添加
                    dbUtils.getDatabase().execSQL(
                            "ALTER TABLE contack_group_member ADD COLUMN _addtype INT default '0'");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //添加阅后即焚字段
    public static void addGroupBurnMsgTypeFromVersion4(DbUtils dbUtils) {
        // Adds _msg_policy to the group table; it runs when upgrading from version 4 or lower.
        if (isGroupTableExist(dbUtils)) {
            try {
                dbUtils.getDatabase().execSQL(
                        "ALTER TABLE contack_sdk_group_list ADD COLUMN _msg_policy INT default '0'");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //为群成员表添加角色id字段
    public static void addGroupMemberRoleIdFromVersion5(DbUtils dbUtils) {
        if (isGroupMemberTableExist(dbUtils)) {
            try {
                dbUtils.getDatabase().execSQL(
                        "ALTER TABLE contack_group_member ADD COLUMN _role_id INT default '0'");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three ALTER statements share one try block, so if the first fails (for example because
     * _role_update_time already exists), the other two columns are not added.
     */
    private static void addGroupRoleColumns(DbUtils dbUtils) {
        if (isGroupTableExist(dbUtils)) {
            try {
                dbUtils.getDatabase().execSQL(
                        "ALTER TABLE contack_sdk_group_list ADD COLUMN _role_update_time INT default '0'");
                dbUtils.getDatabase().execSQL(
                        "ALTER TABLE contack_sdk_group_list ADD COLUMN _default_role_system INT default '0'");
                dbUtils.getDatabase().execSQL(
                        "ALTER TABLE contack_sdk_group_list ADD COLUMN _role_id INT default '0'");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //为好友表添加intimacy字段，INT类型，默认值为0
    public static void addFriendInitmacyFromVersion6(DbUtils dbUtils) {
        // Delegates to IMDbUtils.alertColumn with type INT and default "0" rather than issuing the
        // ALTER directly.
        String column = "_intimacy";
        if (isFriendTableExist(dbUtils)) {
            try {
                IMDbUtils.alertColumn(dbUtils.getDatabase(), "friend", column, "INT", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As with the role columns, both ALTER statements share one try, so a failure on _level_id
     * leaves _last_level_id unadded; the exception message is also logged under the "levelTest"
     * tag.
     */
    private static void addGroupLevelColumns(DbUtils dbUtils){
        Log.e("levelTest","addFieldLevelIDAndLastLevelIDToGroupTable7");
        if (isGroupTableExist(dbUtils)) {
            try {
                Log.e("levelTest","addFieldLevelIDAndLastLevelIDToGroupTable7 add column");
                dbUtils.getDatabase().execSQL(
                        "ALTER TABLE contack_sdk_group_list ADD COLUMN _level_id INT default '0'");
                dbUtils.getDatabase().execSQL(
                        "ALTER TABLE contack_sdk_group_list ADD COLUMN _last_level_id INT default '0'");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("levelTest","addFieldLevelIDAndLastLevelIDToGroupTable7 "+e.getMessage());
            }
        }
    }

    public static DbUtils createDbUtil(Context context) {
        // Called before the database is opened or upgraded; the upgrade listener below runs inside
        // DbUtils.create on this same call.
        SystemAndAppInfoUtil.checkMainThread();

        // The upgrade listener receives the version stored in the file as oldVersion and
        // TABLE_VERSION as newVersion.
        DbUtils dbUtils = DbUtils.create(context, TABLE_NAME + IMSDKGlobalVariable.getCurrentUid(), TABLE_VERSION,
                new DbUtils.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                        Log.e("roleUp", "onUpgrade old:" + oldVersion + " new:" + newVersion);
                        // 各分支依次贯穿执行，逐级升级到最新版本
                        switch (oldVersion) {
                            // Cases have no break until case 7, so execution starts at the stored
                            // version and falls through every later case. For example, oldVersion
                            // 5 runs the case-5 role setup, then the case-6 intimacy column, then
                            // the case-7 level table and columns, and stops at the break.
                            case 1:
                                createFriendIndex(db);
                                createBlackListIndex(db);
                                createGroupIndex(db);
                            case 2:
                                //为表contack_group_member添加_addtype字段
                                addGroupMemberAddTypeColumn(db);
                            case 3:
                                updateGroupMemberTableFromVersion3(db);
                            case 4:
                                addGroupBurnMsgTypeFromVersion4(db);
                            case 5:
                                // Clears the GroupConfig singleton before the role table and
                                // columns are created; this happens only when upgrading from
                                // version 5 or lower.
                                GroupConfig.getInstance().clear();
                                // The relation table is created before the role columns are added;
                                // each step catches its own errors, so a failure in one does not
                                // block the others.
                                createGroupRoleRelationTable(db);
                                addGroupMemberRoleIdFromVersion5(db);
                                addGroupRoleColumns(db);
                            case 6:
                                addFriendInitmacyFromVersion6(db);
                            case 7:
                                createGroupLevelTable(db);
                                addGroupLevelColumns(db);
                                break;
                        }

                    }
                });
        // Transactions are enabled on the returned instance after create, which has already run
        // any upgrade.
        dbUtils.configAllowTransaction(true);
        return dbUtils;
    }

    /**
     * GroupRoleRelation表，记录用户与群组的角色关系
     */
    private static void createGroupRoleRelationTable(DbUtils dbUtils) {
        // Creates contact_group_role_relation from GroupRoleInfo only when the existence check
        // reports it missing; a check that throws also counts as missing.
        if (!isGroupRoleRelationExist(dbUtils)) {
            try {
                dbUtils.createTableIfNotExist(GroupRoleInfo.class, "contact_group_role_relation", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as the other existence checks: an exception during the lookup is reported as
     * false.
     */
    public static boolean isGroupRoleRelationExist(DbUtils dbutils) {
        boolean result = false;
        try {
            result = dbutils.tableIsExist(GroupRoleInfo.class, "contact_group_role_relation");
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * GroupLevel表，记录群等级与群组的关系
     */
    private static void createGroupLevelTable(DbUtils dbUtils){
        // Creates contact_group_level from GroupLevelInfo only when it is missing, so re-running
        // the version-7 step does not recreate it.
        if (!isGroupLevelInfoExist(dbUtils)) {
            try {
                dbUtils.createTableIfNotExist(GroupLevelInfo.class, "contact_group_level", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An exception during the lookup is reported as false, which makes createGroupLevelTable
     * attempt creation.
     */
    public static boolean isGroupLevelInfoExist(DbUtils dbutils) {
        boolean result = false;
        try {
            result = dbutils.tableIsExist(GroupLevelInfo.class, "contact_group_level");
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
