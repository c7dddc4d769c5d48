/*
 * Jackson model of a group role built from role_id, role_name and a perm_list of permission
 * strings. Each isAllow check maps to one RolePermission and scans permList without regard to case
 * through hasPermission. isOwner compares the role ID with 1, and two checks also depend on it:
 * deleting ads needs owner plus the ad permission, while recalling others' messages needs owner or
 * the recall permission. The @JsonIgnore marks keep the derived booleans out of Jackson output.
 */
package nd.sdp.android.im.sdk.group.roles.http;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.sdk.group.roles.IRolePermission;
import nd.sdp.android.im.sdk.group.roles.RolePermission;

/**
 * Unknown fields in server or cached JSON are skipped instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleInfo implements Serializable, IRolePermission{
    /**
     * 群主角色ID
     */
    @JsonIgnore
    public final static int ROLE_ID_OWNER = 1;

    @JsonProperty("role_id")
    private int roleId;

    @JsonProperty("role_name")
    private String roleName;

    @JsonProperty("perm_list")
    @JsonDeserialize(contentAs = String.class)
    private List<String> permList;

    /**
     * The no-argument constructor is what Jackson uses to create instances when reading JSON.
     */
    public RoleInfo(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The list is stored as passed, not copied, so later changes to it show up in the permission
     * checks.
     */
    public RoleInfo(int roleId, String roleName, List<String> permList){
        this.roleId = roleId;
        this.roleName = roleName;
        this.permList = permList;
    }

    public int getId(){
        return this.roleId;
    }

    public void setId(int groupRoleId){
        this.roleId = groupRoleId;
    }

    public String getName(){
        return this.roleName;
    }

    public void setName(String groupRoleName){
        this.roleName = groupRoleName;
    }

    public List<String> getPermList(){
        return this.permList;
    }

    public void setPermList(List<String> permList){
        this.permList = permList;
    }

    @JsonIgnore
    @Override
    public boolean isAllowInvite(){
        return hasPermission(RolePermission.INVITE);
    }

    @JsonIgnore
    @Override
    public boolean isAllowAuditRequest() {
        return hasPermission(RolePermission.AUDIT_REQUEST);
    }

    @JsonIgnore
    @Override
    public boolean isAllowEditInvitation() {
        return hasPermission(RolePermission.MANAGE_INVITATION);
    }

    @JsonIgnore
    @Override
    public boolean isAllowEditInfo() {
        return hasPermission(RolePermission.EDIT_INFO);
    }

    @JsonIgnore
    @Override
    public boolean isAllowSetRequestPolicy() {
        return hasPermission(RolePermission.SET_REQUEST_POLICY);
    }

    @JsonIgnore
    @Override
    public boolean isAllowRemoveMember() {
        return hasPermission(RolePermission.REMOVE_MEMBER);
    }

    @JsonIgnore
    @Override
    public boolean isAllowGrantRole() {
        return hasPermission(RolePermission.GRANT_ROLE);
    }

    @JsonIgnore
    @Override
    public boolean isAllowOperateGroupAD() {
        return hasPermission(RolePermission.PUBLISH_GRP_AD);
    }

    /**
     * Both conditions are needed: an owner whose list lacks the ad permission gets false, and so
     * does a non-owner who has it.
     */
    @JsonIgnore
    @Override
    public boolean isAllowDeleteGroupAD() {
        return isOwner() && isAllowOperateGroupAD();
    }

    @JsonIgnore
    @Override
    public boolean isAllowDeleteGroupFile() {
        return  hasPermission(RolePermission.MANAGE_FILE);
    }

    @JsonIgnore
    @Override
    public boolean isAllowUploadGroupFile() {
        return hasPermission(RolePermission.UPLOAD_FILE);
    }

    @Override
    public boolean isAllowRecallOtherMessage() {
        //群主或拥有撤回权限的角色可撤回群友消息
        return isOwner() ? true : hasPermission(RolePermission.GROUP_MESSAGE_RECALL);
    }

    /**
     * 判断是否拥有某项权限
     * @param permission 权限
     * @return 是否拥有某项权限
     */
    @JsonIgnore
    private boolean hasPermission(RolePermission permission) {
        // Matches permission names ignoring case. A null permList yields false; a null element in
        // it throws NullPointerException.
        boolean isAllowed = false;
        if (this.getPermList() == null) {
            return false;
        }
        // The scan stops at the first match, and any casing of the permission's value counts.
        for (String perm : this.getPermList()){
            if (perm.equalsIgnoreCase(permission.getValue())){
                isAllowed = true;
                break;
            }
        }
        return isAllowed;
    }

    /**
     * 是否是群主
     * @return 是否是群主
     */
    @JsonIgnore
    @Keep
    public boolean isOwner() {
        // A missing role_id leaves roleId at 0, which is never treated as owner.
        return roleId == ROLE_ID_OWNER;
    }
}
