/*
 * ORM entity for one role of one group, keeping the role's full JSON in roleRaw beside the group
 * ID, role ID and name used for querying. getRoleInfo parses that JSON back into a RoleInfo each
 * time it is called. The index created after the table covers the (group ID, role ID) pair that
 * GroupRoleDbOperator filters on.
 */
package nd.sdp.android.im.sdk.group.roles.db;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 群角色的本地缓存记录，以群ID和角色ID为键，保存角色的原始JSON
 */
@Table(execAfterTableCreated = "CREATE INDEX IF NOT EXISTS contack_group_role_relation_idx ON "
        + GroupRoleInfo.TABLE_NAME + "(" + GroupRoleInfo.FIELD_GID + ", "
        + GroupRoleInfo.FIELD_ROLE_ID + ")", name = GroupRoleInfo.TABLE_NAME)
public class GroupRoleInfo {
    public final static String TABLE_NAME = "contact_group_role_relation";
    public static final String FIELD_GID = "_gid";
    public static final String FIELD_ROLE_ID = "_role_id";

    /**
     * Boxed, so an instance built by the four-argument constructor carries a null key.
     */
    @Id(column = "_id")
    private Long id;

    @Column(column = FIELD_GID)
    protected long gid;

    @Column(column = FIELD_ROLE_ID)
    private int roleId;

    @Column(column = "_role_name")
    private String roleName;

    @Column(column = "_role_raw")
    private String roleRaw;

    public String getRoleRaw() {
        return roleRaw;
    }

    public void setRoleRaw(String roleRaw) {
        this.roleRaw = roleRaw;
    }

    /**
     * ORM需要的空构造函数，不要删除
     */
    public GroupRoleInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Role ID is stored unchecked, while gid, name and raw JSON pass through ParamUtils with the
     * messages shown; the setters bypass these checks.
     */
    public GroupRoleInfo(long gid, int roleId, String roleName, String roleRaw) {
        this.gid = ParamUtils.checkNotLessThan(gid, 0L, "gid can not less than 0");
        this.roleId = roleId;
        this.roleName = ParamUtils.checkStringNotEmpty(roleName, "Role Name can not be empty");
        this.roleRaw = ParamUtils.checkStringNotEmpty(roleRaw, "Role Raw Json String can not be empty");
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Parsing happens on every call and gives a new object; a parse failure is logged with the raw
     * text and returns null.
     */
    public RoleInfo getRoleInfo() {
        RoleInfo roleInfo = null;
        try {
            roleInfo = ClientResourceUtils.stringToObj(roleRaw, RoleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("GroupRoleInfo", "error in raw:" + roleRaw);
        }
        return roleInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
