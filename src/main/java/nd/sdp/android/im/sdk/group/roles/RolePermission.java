/*
 * Lists the group permissions a role can hold. Each constant carries a string identical to its own
 * name, and getType maps such a string back to its constant.
 */
package nd.sdp.android.im.sdk.group.roles;

public enum RolePermission {
    //群信息编辑
    EDIT_INFO("EDIT_INFO"),
    //设置入群审核策略
    SET_REQUEST_POLICY("SET_REQUEST_POLICY"),
    //群入群申请审核
    AUDIT_REQUEST("AUDIT_REQUEST"),
    //群授角色
    GRANT_ROLE("GRANT_ROLE"),
    //踢人
    REMOVE_MEMBER("REMOVE_MEMBER"),
    //上传群文件
    UPLOAD_FILE("UPLOAD_FILE"),
    //删除群文件
    MANAGE_FILE("MANAGE_FILE"),
    //发送定时消息
    SEND_TIMED_MSG("SEND_TIMED_MSG"),
    //邀请朋友入群
    INVITE("INVITE"),
    //发送推广消息
    PUBLISH_GRP_AD("PUBLISH_GRP_AD"),
    //修改邀请策略
    MANAGE_INVITATION("MANAGE_INVITATION"),
    //是否允许撤回别人的普通消息
    GROUP_MESSAGE_RECALL("GROUP_MESSAGE_RECALL");

    private String value;

    RolePermission(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans every constant and returns the first one whose value equals the input. An unknown
     * string or null returns null instead of throwing.
     */
    public static RolePermission getType(String value){
        for (RolePermission type : RolePermission.values())
        {
            if (type.value.equals(value))
            {
                return type;
            }
        }
        return null;
    }
}
